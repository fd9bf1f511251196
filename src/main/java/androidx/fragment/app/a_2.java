package androidx.fragment.app;

/**
 * One transaction on a fragment manager: g(f) removes f, e(id, f, tag, 1) adds f, d(true) commits
 * allowing state loss.
 */
public final class a_2 {
    private final FragmentTransaction transaction;

    public a_2(FragmentManager manager) {
        transaction = manager.beginTransaction();
    }

    public void g(Fragment fragment) {
        transaction.remove(fragment);
    }

    public void e(int containerViewId, Fragment fragment, String tag, int op) {
        transaction.add(containerViewId, fragment, tag);
    }

    public int d(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
