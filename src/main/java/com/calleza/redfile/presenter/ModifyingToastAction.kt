/*
 * Ignores the Disposable and shows the view's loading indicator with the toast_modifying text;
 * presenter.view and presenter.activity must both be non-null.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class ModifyingToastAction(private val presenter: ModifyPwdPresenter) : (Disposable) -> Unit {
    override fun invoke(t: Disposable) {
        val view = presenter.view!! as BaseActivity<*>
        val content = presenter.activity!!.getString(R.string.toast_modifying)
        view.showLoading(content)
    }
}
