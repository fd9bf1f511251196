/*
 * Prints the error's stack trace, then hides loading on the presenter's view, which must be a
 * BaseActivity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class EncErrorHandler(private val presenter: AccountPresenter) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        (presenter.view!! as BaseActivity<*>).hideLoading()
    }
}
