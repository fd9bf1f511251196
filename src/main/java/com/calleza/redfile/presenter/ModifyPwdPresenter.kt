/*
 * Holds the password-change screen's view, activity and subscriptions; clear() empties the
 * subscriptions and throws if disposables was never set.
 */
package com.calleza.redfile.presenter

import mvp.BasePresenter
import com.calleza.redfile.base.BaseActivity
import contract.ModifyPwdView
import io.reactivex.disposables.CompositeDisposable

class ModifyPwdPresenter : BasePresenter {

    var view: ModifyPwdView? = null
    var activity: BaseActivity<*>? = null
    var disposables: CompositeDisposable? = null

    override fun clear() {
        disposables!!.clear()
    }
}
