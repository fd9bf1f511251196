/*
 * initViews runs before initRecyclerView and initPresenter, so the views exist when the list and
 * presenter are set up. Every open method other than the lifecycle overrides is an empty hook.
 * hideLoading only dismisses a dialog that a subclass has put in progressDialog.
 */
package base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Base of the add-files tabs: the view comes from createView, the list and presenter are set up
 * once it exists (and torn down with it), and loadFiles runs the first time the tab is resumed.
 */
abstract class BaseFragment<P> : Fragment() {
    var presenter: P? = null
    var mContext: Activity? = null
    var inputMethodManager: InputMethodManager? = null
    var progressDialog: ProgressDialog? = null
    /**
     * The flag belongs to the fragment instance and is never reset, so a view rebuilt from the
     * back stack does not reload.
     */
    private var loaded = false

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    abstract fun initPresenter()
    abstract fun loadFiles()

    open fun initViews() {}
    open fun initRecyclerView() {}
    open fun releaseBinding() {}
    open fun onFragmentPause() {}
    open fun setDisplayMode(newSelectMode: Int) {}
    open fun clearSelection() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an Activity, or this cast throws.
        mContext = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initRecyclerView()
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadFiles()
        }
    }

    override fun onDestroyView() {
        // After the platform teardown, only a presenter that is an mvp.BasePresenter gets
        // onDestroy, and the binding is released after that.
        super.onDestroyView()
        (presenter as? mvp.BasePresenter)?.onDestroy()
        releaseBinding()
    }

    fun hideLoading() {
        progressDialog?.dismiss()
    }
}
