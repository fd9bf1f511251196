/*
 * On subscription, shows the view's loading indicator with the toast_logging string as its text;
 * view and activity must both be set or this throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class ShowLoggingToastAction(private val presenter: FeedbackPresenterBase) : (Disposable) -> Unit {
    override fun invoke(d: Disposable) {
        val context = presenter.view!! as BaseActivity<*>
        context.showLoading("${presenter.activity!!.getString(R.string.toast_logging)}")
    }
}
