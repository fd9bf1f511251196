/*
 * RxJava completion action that hides the loading indicator on the presenter's view, which must be
 * a BaseActivity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import io.reactivex.functions.Action

class ActionAdapter(private val presenter: AccountPresenter, private val kind: Int): Action {

    override fun run() {
        // Both branches do the same thing, whatever the kind value.
        when(kind) {
            0 -> (presenter.view!! as BaseActivity<*>).hideLoading()
            else -> (presenter.view!! as BaseActivity<*>).hideLoading()
        }
    }
}
