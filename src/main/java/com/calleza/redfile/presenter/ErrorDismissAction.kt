/*
 * Error handler for DecFilePresenter chains: prints the stack trace, then hides the view's loading
 * indicator.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class ErrorDismissAction(private val presenter: DecFilePresenter) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
        val view = presenter.view!! as BaseActivity<*>
        view.hideLoading()
    }
}
