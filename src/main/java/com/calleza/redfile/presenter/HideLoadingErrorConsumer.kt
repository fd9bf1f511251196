/*
 * Hides loading on the presenter's view, which must be a BaseActivity, then prints the error's
 * stack trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class HideLoadingErrorConsumer(private val presenter: UnregisterPresenter) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        (presenter.view!! as BaseActivity<*>).hideLoading()
        e.printStackTrace()
    }
}
