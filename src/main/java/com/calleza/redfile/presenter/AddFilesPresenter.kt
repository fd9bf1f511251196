/*
 * Presenter state for the add-files screen: a nullable view and a CompositeDisposable that clear()
 * empties, so disposables must be assigned first.
 */
package com.calleza.redfile.presenter

import mvp.BasePresenter
import contract.AddFilesView
import io.reactivex.disposables.CompositeDisposable

class AddFilesPresenter : BasePresenter {

    var view: AddFilesView? = null
    var disposables: CompositeDisposable? = null

    override fun clear() {
        disposables!!.clear()
    }
}
