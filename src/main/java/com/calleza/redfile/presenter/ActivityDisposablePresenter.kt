/*
 * Holds a ForgetPwdView, a BaseActivity and an RxJava CompositeDisposable; clearDisposables
 * empties the composite, so disposables must be assigned first or the !! throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter
import view.ForgetPwdView

class ActivityDisposablePresenter : BasePresenter {


    var view: ForgetPwdView? = null
    var disposables: CompositeDisposable? = null
    var mContext: BaseActivity<*>? = null

    override fun clearDisposables() {
        this.disposables!!.clear()
    }
}
