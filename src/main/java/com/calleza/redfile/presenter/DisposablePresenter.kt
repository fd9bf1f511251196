/*
 * Holds a RegisterView, a BaseActivity and a CompositeDisposable; clearDisposables empties the
 * composite and throws if disposables was never assigned.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter
import view.RegisterView

class DisposablePresenter : BasePresenter {
    var disposables: CompositeDisposable? = null
    var view: RegisterView? = null
    var activity: BaseActivity<*>? = null

    override fun clearDisposables() {
        this.disposables!!.clear()
    }
}
