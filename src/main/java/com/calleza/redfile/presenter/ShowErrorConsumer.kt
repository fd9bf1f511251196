/*
 * Prints the trace first, so it appears even if the later view null check or cast throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

/**
 * 出错时打印异常并隐藏加载框
 */
class ShowErrorConsumer(private val presenter: FileInfoPresenter) : (Throwable) -> Unit {
    
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        (presenter.view!! as BaseActivity<*>).hideLoading()
    }
}
