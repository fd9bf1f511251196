/*
 * Each delegate makes its k_2 at construction, so one delegate means one bar for its activity.
 * b(), c() and d() forward configuration change, destroy and resume to that bar unchanged.
 */
package com.gyf.immersionbar;

import android.app.Activity;

/**
 * The bar delegate of one activity, held by the headless fragment BarRetriever attaches: b is the
 * activity's k_2; a(), b(), c() and d() pass on the fragment's onActivityCreated,
 * onConfigurationChanged, onDestroy and onResume.
 */
public final class BarDelegate {
    public final k_2 b;

    public BarDelegate(Activity activity) {
        b = new k_2(activity);
    }

    public void a() {
        // Nothing listens for bar changes, so there is nothing to tell.
    }

    public void b() {
        b.onConfigurationChanged();
    }

    public void c() {
        b.onDestroy();
    }

    public void d() {
        b.onResume();
    }
}
