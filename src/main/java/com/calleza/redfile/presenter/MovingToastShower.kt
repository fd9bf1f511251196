/*
 * Shows the loading indicator of the view, cast to BaseActivity, with the file-moving message each
 * time it receives a Disposable.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class MovingToastShower(private val presenter: FileInfoPresenter):(Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_file_moving))
    }
}
