/*
 * The subclass supplies four hooks: the framework's three-argument onCreateView drives inflation,
 * then presenter setup, then listener setup, in that order. onDestroyView runs the presenter
 * teardown and then the binding release. Neither field is cleared afterwards.
 */
package base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the presenter fragments: the subclass inflates its binding, then presenter and listeners
 * are set up; the presenter is torn down with the view.
 */
abstract class BaseMvpFragment<P> : Fragment() {
    var presenter: P? = null
    var mActivity: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an Activity; any other Context makes this cast throw.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The views exist before initPresenter and initListeners run, so both may use them.
        val view = onCreateView(inflater, container)
        initPresenter()
        initListeners()
        return view
    }

    abstract fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View
    abstract fun initPresenter()
    abstract fun initListeners()
    abstract fun releaseBinding()

    override fun onDestroyView() {
        super.onDestroyView()
        (presenter as? mvp.BasePresenter)?.onDestroy()
        releaseBinding()
    }
}
