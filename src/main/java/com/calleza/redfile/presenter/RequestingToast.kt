/*
 * Shows the requesting loading message on the ForgetPwdPresenter's BaseActivity view; the
 * Disposable passed in is not used.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

internal class RequestingToast(private val presenter: ForgetPwdPresenter) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_requesting))
    }
}
