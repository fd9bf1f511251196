/*
 * Receives the move's Disposable and shows the loading dialog, with the file-moving message, on
 * the presenter's BaseActivity view.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class MoveStartHandler(private val presenter: DecFilePresenter) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        (presenter.view as BaseActivity<*>).showLoading(
            presenter.activity!!.getString(R.string.toast_file_moving)
        )
    }
}
