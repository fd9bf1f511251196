/*
 * Sends onActivityCreated, onResume, onConfigurationChanged and onDestroy to the delegate's a, d,
 * b and c in turn. BarRetriever sets a after adding the fragment and reads it to reuse the
 * delegate.
 */
package com.gyf.immersionbar;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Headless platform fragment that BarRetriever attaches to an activity that is no FragmentActivity;
 * like SupportBarFragment it forwards its lifecycle callbacks to a, each doing nothing while a is null.
 */
public final class PlatformBarFragment extends Fragment {
    public BarDelegate a;

    public PlatformBarFragment() {
    }

    public PlatformBarFragment(int kind) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (a != null) a.a();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (a != null) a.d();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (a != null) a.b();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (a != null) a.c();
        // Cleared even when already null, so later callbacks on this instance do nothing and
        // BarRetriever makes a fresh delegate if it finds this fragment again.
        a = null;
    }
}
