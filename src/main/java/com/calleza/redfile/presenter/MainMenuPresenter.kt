/*
 * Holds the main menu's view, acctStatus and the subscriptions that onDestroy clears.
 */
package com.calleza.redfile.presenter

import androidx.appcompat.app.r0_2
import contract.MainMenuView
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter

class MainMenuPresenter : BasePresenter {

    @JvmField
    var view: MainMenuView? = null

    /**
     * Delegated to r0_2 with a default of false under the name "acctStatus".
     */
    var acctStatus by r0_2(false, "acctStatus")

    var disposables: CompositeDisposable? = null

    /**
     * disposables must be set before onDestroy runs. clear() disposes every held subscription but
     * leaves the container reusable.
     */
    override fun onDestroy() = disposables!!.clear()
}
