package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

/**
 * 展示正在压缩toast
 */
class ShowZipToast(private val presenter: DelayedPresenter) : Function1<Disposable, kotlin.Unit> {
    /**
     * Runs on subscribe. View must be a BaseActivity and activity must be set, or this throws.
     */
    override fun invoke(disposable: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_file_ziping))
    }
}
