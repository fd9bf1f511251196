package com.calleza.redfile.presenter

import base.BasePresenter
import com.calleza.redfile.base.BaseActivity
import contract.FileInfoView
import io.reactivex.disposables.CompositeDisposable

class FileInfoPresenter : BasePresenter {

    var view: FileInfoView? = null
    var activity: BaseActivity? = null
    var disposables: CompositeDisposable? = null

    /**
     * Throws if disposables was never assigned. Otherwise it disposes current subscriptions and
     * leaves the container reusable.
     */
    override fun clear() {
        disposables!!.clear()
    }
}
