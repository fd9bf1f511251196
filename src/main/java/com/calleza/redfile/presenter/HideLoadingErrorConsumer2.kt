/*
 * The presenter's view must be a non-null BaseActivity; otherwise this throws before the trace is
 * printed.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

/**
 * 出错时隐藏加载框并打印异常
 */
class HideLoadingErrorConsumer2(private val presenter: DisposablePresenter) : (Throwable) -> Unit {
    
    override fun invoke(e: Throwable) {
        (presenter.view!! as BaseActivity<*>).hideLoading()
        e.printStackTrace()
    }
}
