/*
 * Takes the subscription's Disposable, ignores it, and shows a loading dialog with the
 * toast_verifying string read through the presenter's activity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class ShowVerifyingConsumer(private val presenter: DisposablePresenter) : (Disposable) -> Unit {
    override fun invoke(t: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_verifying))
    }
}
