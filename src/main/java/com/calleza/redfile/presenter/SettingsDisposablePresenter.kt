/*
 * Holds a SettingsView and a CompositeDisposable; clearDisposables empties the composite and needs
 * disposables set.
 */
package com.calleza.redfile.presenter

import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter
import view.SettingsView

class SettingsDisposablePresenter : BasePresenter {


    var view: SettingsView? = null
    var disposables: CompositeDisposable? = null

    override fun clearDisposables() {
        this.disposables!!.clear()
    }
}
