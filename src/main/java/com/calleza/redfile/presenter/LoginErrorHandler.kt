/*
 * Network-failure callback for password login. It hides loading, shows the network-error string
 * and prints the stack trace. Both view and activity must be set, and the view must be a
 * LoginPwdActivity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.LoginPwdActivity
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

class LoginErrorHandler(
    private val presenter: FeedbackPresenterBase
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        (presenter.view!! as BaseActivity<*>).hideLoading()
        val errorMessage = presenter.activity!!.getString(R.string.toast_network_error)
        (presenter.view!! as LoginPwdActivity).showToast(errorMessage)
        throwable.printStackTrace()
    }
}
