/*
 * Error callback for file-list loading. It prints the stack trace, then hides loading on the
 * presenter's view, which must be a BaseActivity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class FileListErrorHandler(
    private val presenter: FileInfoPresenter
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        (presenter.view!! as BaseActivity<*>).hideLoading()
    }
}
