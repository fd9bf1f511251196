package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class DecFileErrorAction(private val presenter: TimerPresenter) : (Throwable) -> Unit {
    /**
     * Logs the failure, then calls hideLoading() on the view, which must be non-null.
     */
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        (presenter.view!! as BaseActivity<*>).hideLoading()
    }
}
