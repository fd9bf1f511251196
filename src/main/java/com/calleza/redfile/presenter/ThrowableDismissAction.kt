package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class ThrowableDismissAction(private val presenter: DelayedPresenter) : (Throwable) -> Unit {
    /**
     * Logs the error, then calls hideLoading() on the activity, which must be non-null.
     */
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        (presenter.activity!! as BaseActivity<*>).hideLoading()
    }
}
