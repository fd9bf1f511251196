/*
 * Holds the view, activity and subscriptions of the register next step, plus acctStatus and
 * acctLogged, both delegated to r0_2 by name.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import view.RegisterNextView
import app.crypto.ConfigHolder
import mvp.BasePresenter
import androidx.appcompat.app.r0_2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.FlowableProcessor

class RegisterNextPresenter : BasePresenter {

    var view: RegisterNextView? = null

    var disposables: CompositeDisposable? = null

    var activity: BaseActivity<*>? = null

    var acctStatus by r0_2(false, "acctStatus")

    var acctLogged by r0_2("", "acctLogged")

    /**
     * Clears pending requests. The shared event bus stays open, since the other subscribers of it
     * still need it.
     */
    override fun onDestroy() {
        // Throws NullPointerException if disposables was never set.
        disposables!!.clear()
    }
}
