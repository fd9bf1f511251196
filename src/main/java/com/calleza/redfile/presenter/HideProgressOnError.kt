/*
 * Error handler that closes the loading dialog and then prints the stack trace; the presenter's
 * view must be a BaseActivity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

/**
 * 错误后隐藏进度对话框
 */
class HideProgressOnError(private val presenter: ActivityDisposablePresenter) : Function1<Throwable, kotlin.Unit> {
    override fun invoke(e: Throwable) {
        (presenter.view!! as BaseActivity<*>).hideLoading()
        e.printStackTrace()
    }
}
