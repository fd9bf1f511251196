/*
 * androidx counterpart of PlatformBarFragment. BarRetriever sets V once after adding the fragment;
 * resume and configuration changes reach the bar through V, and destroy releases it.
 */
package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment that forwards its lifecycle callbacks to V. Each one does nothing while V is
 * null.
 */
public final class SupportBarFragment extends Fragment {

    /**
     * BarRetriever sets this only when it is null, so every lookup for this fragment's activity
     * shares one delegate.
     */
    public BarDelegate V;

    @Override
    public final void onResume() {
        super.onResume();
        if (V != null) {
            V.d();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (V != null) {
            V.b();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (V != null) {
            getResources().getConfiguration();
            V.a();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (V != null) {
            V.c();
            // Cleared after c() so no later callback reaches the released object.
            V = null;
        }
    }
}
