/*
 * On a failed request, shows a network-error toast on the RegisterActivity view, resets its timer,
 * and prints the error's stack trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.RegisterActivity
import com.calleza.redfile.R

class NetworkErrorHandler2(private val presenter: DisposablePresenter):(Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        (presenter.view!! as RegisterActivity).showToast(presenter.activity!!.getString(R.string.toast_network_error))
        (presenter.view!! as RegisterActivity).resetTimer()
        error.printStackTrace()
    }
}
