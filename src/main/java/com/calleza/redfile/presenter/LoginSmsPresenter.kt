/*
 * Holds the SMS login screen's view, activity and subscriptions, plus acctLogged and acctStatus,
 * both delegated to r0_2 with a default value and a string key.
 */
package com.calleza.redfile.presenter

import androidx.appcompat.app.r0_2
import mvp.BasePresenter
import com.calleza.redfile.base.BaseActivity
import contract.LoginSmsView
import io.reactivex.disposables.CompositeDisposable

class LoginSmsPresenter : BasePresenter {

    var view: LoginSmsView? = null
    var activity: BaseActivity<*>? = null
    var disposables: CompositeDisposable? = null
    var acctLogged by r0_2("", "acctLogged")
    var acctStatus by r0_2(false, "acctStatus")
    /**
     * Throws if disposables was never assigned.
     */
    override fun clear() {
        disposables!!.clear()
    }
}
