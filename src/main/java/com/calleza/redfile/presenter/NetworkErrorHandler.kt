/*
 * Error callback for a FeedbackPresenter request. It hides the loading indicator, shows the
 * network-error string in the shared toast and prints the stack trace.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import app.crypto.ToastHolder
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

class NetworkErrorHandler(private val presenter: FeedbackPresenter) : (Throwable) -> Unit {

  override fun invoke(tr: Throwable) {
    (presenter.view!! as BaseActivity<*>).apply {
      hideLoading()
      val msg = getString(R.string.toast_network_error)
      // reuse the shared toast, creating it on first use
      ToastHolder.apply {
        if (this.toast != null) {
          this.toast!!.setText(msg)
        } else {
          // LENGTH_LONG applies only when this handler creates the toast. A toast created earlier
          // keeps its own duration.
          this.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_LONG)
          this.toast!!.setText(msg)
        }
        this.toast!!.show()
      }
      tr.printStackTrace()
    }
  }

}
