/*
 * Presenter state holder. acctLogged and acctStatus are delegated to r0_2 with defaults "" and
 * false. It also holds a DecFileStepView, a BaseActivity and a CompositeDisposable.
 */
package com.calleza.redfile.presenter

import androidx.appcompat.app.r0_2
import com.calleza.redfile.base.BaseActivity
import contract.DecFileStepView
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter

class FeedbackPresenterBase : BasePresenter {

  var acctLogged by r0_2("", "acctLogged")

  var acctStatus by r0_2(false, "acctStatus")

  lateinit var view: DecFileStepView
  var compositeDisposable: CompositeDisposable? = null
  lateinit var activity: BaseActivity<*>


  /**
   * compositeDisposable must be assigned before dispose, or the !! throws.
   */
  override fun dispose() {
    compositeDisposable!!.clear()
  }

}
