/*
 * Shows the registering loading message on the RegisterNextPresenter's BaseActivity view and
 * ignores the Disposable it is given.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

internal class RegisteringToast(private val presenter: RegisterNextPresenter) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_registing))
    }
}
