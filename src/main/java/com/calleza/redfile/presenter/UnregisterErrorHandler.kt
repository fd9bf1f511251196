/*
 * On an unregister request failure, prints the stack trace, shows the network-error toast on the
 * unregister screen and resets its SMS button.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.UnregisterActivity
import com.calleza.redfile.R

class UnregisterErrorHandler(private val presenter: UnregisterPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        val view = presenter.view as UnregisterActivity
        view.showToast(presenter.activity!!.getString(R.string.toast_network_error))
        view.resetSmsButton()
    }
}
