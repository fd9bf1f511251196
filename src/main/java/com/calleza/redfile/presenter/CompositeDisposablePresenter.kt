/*
 * Holds an UnlockView and an optional CompositeDisposable. dispose clears that container, which
 * must be assigned first or the !! throws.
 */
package com.calleza.redfile.presenter

import contract.UnlockView
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter

class CompositeDisposablePresenter : BasePresenter {

  lateinit var view: UnlockView

  var compositeDisposable: CompositeDisposable? = null

  override fun dispose() {
    compositeDisposable!!.clear()
  }
}
