/*
 * Subscription callback that shows the zipping message, read from AccountPresenter's activity, in
 * the view's loading indicator.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.disposables.Disposable

class ZipProgressShower(private val presenter: AccountPresenter) : (Disposable) -> Unit {
  override fun invoke(d: Disposable) {
    (presenter.view!! as BaseActivity<*>).showLoading(presenter.activity!!.getString(R.string.toast_file_ziping))

  }

}
