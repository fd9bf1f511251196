package com.calleza.redfile.presenter

import androidx.appcompat.app.r0_2
import com.calleza.redfile.base.BaseActivity
import contract.AccountView
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenterImpl

class AccountPresenter : BasePresenterImpl {

    /**
     * Delegated to r0_2 with "" and "acctLogged" as its arguments.
     */
    var acctLogged: String by r0_2(
        ""
        ,
        "acctLogged"
    )

    var view: AccountView? = null
    var disposables: CompositeDisposable? = null
    var activity: BaseActivity? = null

    /**
     * clear() cancels current subscriptions but leaves the container usable, unlike dispose().
     */
    override fun onDestroy() {
        disposables!!.clear()
    }

}
