/*
 * Logs a file-loading error and hides the fragment's loading indicator.
 */
package com.calleza.redfile.presenter

class FileLoadErrorHandler(private val presenter: FileSearchPresenter) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        ex.printStackTrace()
        presenter.fragment!!.hideLoading()
    }
}
