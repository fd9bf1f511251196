/*
 * Subscribe callback that shows loading with the file-moving text as soon as the subscription
 * starts; the view must be a BaseActivity and activity non-null.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class MovingToastConsumer(private val presenter: AccountPresenter) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_file_moving))
    }
}
