/*
 * a() builds a tag unique to the activity instance and looks for a fragment under that tag. If
 * that misses, it checks the pending map of that fragment manager. Only when both miss does it
 * remove stale bar fragments, add a new one, record it as pending and post a message that drops
 * the record. A delegate is then made on the fragment if it has none, and that delegate's k_2 is
 * returned. The pending maps are shared by a() and handleMessage, which runs on the main looper.
 * The support and platform paths mirror each other, each keyed by its own manager type.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;

/**
 * Hands out one k_2 per activity by attaching a headless fragment to that activity's fragment
 * manager. The handler runs on the main looper and clears the pending-add maps.
 */
public final class BarRetriever implements Handler.Callback {
    /**
     * This class is the handler's callback, so every message a() posts comes back to
     * handleMessage.
     */
    public final Handler b;
    /**
     * Tag prefix: k_2's fully qualified class name followed by a dot.
     */
    public final String a = k_2.class.getName() + ".";
    /**
     * Holds support managers whose fragment is committed but may not yet be found by tag; message
     * code 2 removes the entry.
     */
    public final HashMap<androidx.fragment.app.FragmentManager, SupportBarFragment> d;
    /**
     * Platform counterpart of d; message code 1 removes the entry.
     */
    public final HashMap<FragmentManager, PlatformBarFragment> c;
    public final HashMap e;
    public final HashMap f;

    public BarRetriever() {
        this.c = new HashMap<>();
        this.d = new HashMap<>();
        this.e = new HashMap<>();
        this.f = new HashMap<>();
        this.b = new Handler(Looper.getMainLooper(), this);
    }

    public final k_2 a(Activity activity) {
        if (activity == null) {
            // A null activity fails at once, before any fragment manager is touched.
            throw new NullPointerException("activity is null");
        }
        // The tag joins the activity class name and its identity hash, so two live instances of
        // one class get different fragments.
        String tag = this.a + activity.getClass().getName() + System.identityHashCode(activity) + ".tag.notOnly.";
        // Instances of FragmentActivity use the androidx manager; any other activity uses the
        // platform fragment manager.
        if (activity instanceof FragmentActivity) {
            androidx.fragment.app.FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            SupportBarFragment supportFragment = (SupportBarFragment) supportFragmentManager.findFragmentByTag(tag);
            // The map covers the gap between committing the add and the manager finding the
            // fragment by tag. A second call in that gap reuses the pending fragment instead of
            // adding another.
            if (supportFragment == null && (supportFragment = this.d.get(supportFragmentManager)) == null) {
                // Any stale SupportBarFragment that is untagged or carries a ".tag.notOnly." tag is removed
                // first, so at most one stays attached.
                List<androidx.fragment.app.Fragment> fragments = supportFragmentManager.getFragments();
                // Removal commits are scheduled rather than run at once, so the list being walked
                // does not change during the loop.
                for (androidx.fragment.app.Fragment fragment : fragments) {
                    if (fragment instanceof SupportBarFragment) {
                        if (fragment.getTag() == null) {
                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                            fragmentTransaction.remove(fragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        } else if (fragment.getTag().contains(".tag.notOnly.")) {
                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                            fragmentTransaction.remove(fragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }
                supportFragment = new SupportBarFragment();
                this.d.put(supportFragmentManager, supportFragment);
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                // Container id 0 attaches the fragment without a view, so it only receives
                // lifecycle callbacks.
                fragmentTransaction.add(0, supportFragment, tag);
                fragmentTransaction.commitAllowingStateLoss();
                // Sent after the commit, so the map entry is dropped on a later main-loop pass,
                // once the tag lookup can serve instead.
                this.b.obtainMessage(2, supportFragmentManager).sendToTarget();
            }
            // Created at most once per fragment, so repeated calls for one activity return the
            // same k_2.
            if (supportFragment.V == null) {
                supportFragment.V = new BarDelegate(activity);
            }
            return (k_2) supportFragment.V.b;
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            PlatformBarFragment noSupportFragment = (PlatformBarFragment) fragmentManager.findFragmentByTag(tag);
            if (noSupportFragment == null && (noSupportFragment = this.c.get(fragmentManager)) == null) {
                // The platform manager only offers getFragments from API 26, so older releases
                // skip the stale-fragment cleanup.
                if (Build.VERSION.SDK_INT >= 26) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof PlatformBarFragment) {
                            if (fragment.getTag() == null) {
                                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                            } else if (fragment.getTag().contains(".tag.notOnly.")) {
                                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                            }
                        }
                    }
                }
                noSupportFragment = new PlatformBarFragment(0);
                this.c.put(fragmentManager, noSupportFragment);
                fragmentManager.beginTransaction().add(noSupportFragment, tag).commitAllowingStateLoss();
                // Same deferred map cleanup as the support path, keyed by the platform manager.
                this.b.obtainMessage(1, fragmentManager).sendToTarget();
            }
            // As on the support path, a delegate is made only when the fragment has none, for
            // example after onDestroy cleared it.
            if (noSupportFragment.a == null) {
                noSupportFragment.a = new BarDelegate(activity);
            }
            return (k_2) noSupportFragment.a.b;
        }
    }

    /**
     * Codes 1 and 2 clear the pending-add maps. Codes 3 and 4 drop string keys from e and f. Any
     * other code returns false so the message can be handled elsewhere.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case 1:
                FragmentManager fm = (FragmentManager) msg.obj;
                this.c.remove(fm);
                break;
            case 2:
                androidx.fragment.app.FragmentManager supportFm = (androidx.fragment.app.FragmentManager) msg.obj;
                this.d.remove(supportFm);
                break;
            case 3:
                // Codes 3 and 4 expect a String in msg.obj; any other object fails at the cast.
                String tag = (String) msg.obj;
                this.e.remove(tag);
                break;
            case 4:
                String tag2 = (String) msg.obj;
                this.f.remove(tag2);
                break;
            default:
                // Returning false lets the Handler fall back to its own handleMessage.
                handled = false;
                break;
        }
        return handled;
    }
}
