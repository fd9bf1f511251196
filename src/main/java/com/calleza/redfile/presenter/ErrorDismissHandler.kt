/*
 * Prints a failure's stack trace, then hides the loading indicator on the presenter's BaseActivity
 * view.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class ErrorDismissHandler(private val presenter: AccountPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        val view = presenter.view as BaseActivity<*>
        view.hideLoading()
    }
}
