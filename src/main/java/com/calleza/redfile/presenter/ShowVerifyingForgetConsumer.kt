/*
 * Same as ShowVerifyingConsumer but for ActivityDisposablePresenter: it reads toast_verifying
 * through mContext and ignores the Disposable argument.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class ShowVerifyingForgetConsumer(private val presenter: ActivityDisposablePresenter) : (Disposable) -> Unit {
    
    override fun invoke(t: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.mContext!!.getString(R.string.toast_verifying))
    }
}
