package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

/**
 * 展示正在移动的toast
 */
class ShowMoveToast(private val presenter: TimerPresenter) : Function1<Disposable, kotlin.Unit> {
    /**
     * Runs on subscribe. View must be a BaseActivity and activity must be non-null.
     */
    override fun invoke(disposable: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_file_moving))
    }
}
