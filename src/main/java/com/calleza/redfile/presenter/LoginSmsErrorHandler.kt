/*
 * When the login code request fails, shows the network-error toast on the login screen, resets its
 * SMS button and prints the stack trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.LoginSmsActivity
import com.calleza.redfile.R

class LoginSmsErrorHandler(private val presenter: LoginSmsPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val view = presenter.view as LoginSmsActivity
        view.showToast(presenter.activity!!.getString(R.string.toast_network_error))
        view.resetSmsButton()
        e.printStackTrace()
    }
}
