/*
 * Subscription callback that shows the unzipping message, read from FileInfoPresenter's activity,
 * in the view's loading indicator.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class UnzipProgressShower(private val presenter: FileInfoPresenter) : (Disposable) -> Unit {
  override fun invoke(d: Disposable) {
    (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_unziping))
  }

}
