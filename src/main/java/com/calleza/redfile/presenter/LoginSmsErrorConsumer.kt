/*
 * On error, hides loading and shows the network-error toast on the presenter's view, then prints
 * the stack trace; view must be a LoginSmsActivity and activity non-null.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.LoginSmsActivity
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

class LoginSmsErrorConsumer(private val presenter: LoginSmsPresenter) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        (presenter.view!! as BaseActivity<*>).hideLoading()
        (presenter.view!! as LoginSmsActivity).showToast(presenter.activity!!.getString(R.string.toast_network_error))
        e.printStackTrace()
    }
}
