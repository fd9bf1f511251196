/*
 * Holds the ForgetPwdNextView, the activity and the disposables used by the set-password handlers,
 * and clears pending subscriptions on destroy.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import view.ForgetPwdNextView
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter

class ForgetPwdPresenter : BasePresenter {

    var view: ForgetPwdNextView? = null

    var disposables: CompositeDisposable? = null

    var activity: BaseActivity<*>? = null

    override fun onDestroy() {
        disposables!!.clear()
    }
}
