/*
 * Handles a feedback submission result. It shows a success or failure string in the shared toast
 * and closes FeedbackActivity only on success.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import app.crypto.ToastHolder
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.FeedbackActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.R

class FeedbackResultConsumer(private val presenter: FeedbackPresenter) : (BaseEntity) -> Unit {
  override fun invoke(res: BaseEntity) {
    (presenter.view!! as FeedbackActivity).apply {
      val success = res.isSuccess
      val msg = getString(if (success) R.string.feedback_success else R.string.feedback_fail)
      // reuse the shared toast, creating it on first use
      ToastHolder.apply {
        if (this.toast != null) {
          this.toast!!.setText(msg)
        } else {
          this.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
          this.toast!!.setText(msg)
        }
        this.toast!!.show()
      }
      // On failure the activity stays open after the toast.
      if (success) {
        finish()
      }
    }
  }
}
