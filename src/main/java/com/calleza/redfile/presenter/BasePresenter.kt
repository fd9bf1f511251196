/*
 * Minimal presenter holding a view and disposables, and clearing the disposables on destroy. They
 * must be set first.
 */
package com.calleza.redfile.presenter

import contract.BaseView
import io.reactivex.disposables.CompositeDisposable

class BasePresenter : mvp.BasePresenter {
    var view: BaseView? = null
    var disposables: CompositeDisposable? = null

    override fun onDestroy() {
        disposables!!.clear()
    }
}
