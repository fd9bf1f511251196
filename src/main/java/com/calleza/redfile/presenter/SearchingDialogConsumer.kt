/*
 * Shows the searching message in a ProgressDialog on the FileSearchPresenter's fragment each time
 * it is invoked with a Disposable. The dialog is created lazily and stored on the fragment, so
 * repeated searches share one dialog.
 */
package com.calleza.redfile.presenter

import android.app.ProgressDialog
import base.BaseFragment
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class SearchingDialogConsumer(private val presenter: FileSearchPresenter) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        val fragment = presenter.fragment!!
        val message = presenter.context!!.getString(R.string.toast_file_searching)
        val baseFragment = fragment as BaseFragment<*>
        // The dialog is built only once per fragment, from the fragment's mContext, and later
        // calls find it already set.
        if (baseFragment.progressDialog == null) {
            baseFragment.progressDialog = ProgressDialog(baseFragment.mContext)
        }
        // Reuse the dialog if it is already visible, otherwise show it
        if (baseFragment.progressDialog!!.isShowing) {
            // Both branches set the message, but only a hidden dialog gets show(), so a dialog
            // that is already open just has its text updated.
            baseFragment.progressDialog!!.setMessage(message)
        } else {
            baseFragment.progressDialog!!.setMessage(message)
            baseFragment.progressDialog!!.show()
        }
    }
}
