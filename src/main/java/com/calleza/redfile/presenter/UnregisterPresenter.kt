package com.calleza.redfile.presenter

import base.BasePresenter
import com.calleza.redfile.base.BaseActivity
import contract.UnregisterView
import io.reactivex.disposables.CompositeDisposable

class UnregisterPresenter : BasePresenter {

    var view: UnregisterView? = null
    var activity: BaseActivity<*>? = null
    var disposables: CompositeDisposable? = null
    // Other names its screen and callbacks use.
    val context: BaseActivity<*>? get() = activity
    val mContext: BaseActivity<*>? get() = activity
    var compositeDisposables: CompositeDisposable?
        get() = disposables
        set(value) { disposables = value }
    val compositeDisposable: CompositeDisposable? get() = disposables

    /**
     * Throws if disposables was never assigned. Otherwise it disposes current subscriptions and
     * keeps the container reusable.
     */
    override fun clear() {
        disposables!!.clear()
    }
}
