/*
 * On error, hides the loading indicator and shows a network-error toast, then logs the trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.RegisterNextActivity
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

class RegisterNextErrorHandler(private val presenter: RegisterNextPresenter) : (Throwable) -> Unit {

    /**
     * The view must be a RegisterNextActivity that is also a BaseActivity, and presenter.activity
     * must be set to resolve the string.
     */
    override fun invoke(ex: Throwable) {
        (presenter.view!! as BaseActivity<*>).hideLoading()
        (presenter.view!! as RegisterNextActivity).showToast(presenter.activity!!.getString(R.string.toast_network_error))
        ex.printStackTrace()
    }
}
