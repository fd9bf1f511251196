package androidx.fragment.app;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * A fragment whose lifecycle hooks go by short names: B() on resume, s(Bundle) once the activity is
 * created, y() on destroy; l() gives the resources. E is the flag the hooks set in place of calling
 * the fragment's own handlers.
 */
public class u_2 extends Fragment {
    public boolean E;

    public void B() {
    }

    public void s(Bundle savedInstanceState) {
    }

    public void y() {
    }

    public Resources l() {
        return getResources();
    }

    /** The context the fragment is attached to. */
    public android.content.Context i() {
        return requireContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        B();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        s(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        y();
    }
}
