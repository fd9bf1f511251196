/*
 * Prints the stack trace of a failure and hides the loading indicator on the presenter's
 * BaseActivity view.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class MainErrorHandler(private val presenter: FileInfoPresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        val view = presenter.view as BaseActivity<*>
        view.hideLoading()
    }
}
