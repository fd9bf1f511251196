package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.u_2;

/**
 * Headless fragment that forwards its lifecycle callbacks to V. Each one does nothing while V is
 * null.
 */
public final class t_2 extends u_2 {

    public androidx.activity.j_2 V;

    @Override
    public final void B() {
        E = true;
        if (V != null) {
            V.d();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        E = true;
        if (V != null) {
            V.b();
        }
    }

    @Override
    public final void s(Bundle savedInstanceState) {
        E = true;
        if (V != null) {
            l().getConfiguration();
            V.a();
        }
    }

    @Override
    public final void y() {
        E = true;
        if (V != null) {
            V.c();
            // Cleared after c() so no later callback reaches the released object.
            V = null;
        }
    }
}
