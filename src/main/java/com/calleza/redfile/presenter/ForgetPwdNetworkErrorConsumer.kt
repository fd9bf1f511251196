/*
 * On an error, prints the trace, shows the toast_network_error string on ForgetPwdActivity and
 * resets its SMS button.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.ForgetPwdActivity
import com.calleza.redfile.R

class ForgetPwdNetworkErrorConsumer(private val presenter: ActivityDisposablePresenter) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
        (presenter.view!! as ForgetPwdActivity).showToast(presenter.mContext!!.getString(R.string.toast_network_error))
        (presenter.view!! as ForgetPwdActivity).resetSmsButton()
    }
}
