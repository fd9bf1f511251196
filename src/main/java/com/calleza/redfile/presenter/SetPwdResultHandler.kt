/*
 * Handles the set-password response. On success it shows a success toast, posts CommonEvent 10000
 * through ConfigHolder and finishes ForgetPwdNextActivity. On failure it shows the message for the
 * error code. Both branches reuse the single Toast kept in ToastHolder, so a new message replaces
 * the text of the current one.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import app.crypto.ConfigHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.ForgetPwdNextActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.R

class SetPwdResultHandler(private val presenter: ForgetPwdPresenter) : (BaseEntity) -> Unit {

    override fun invoke(response: BaseEntity) {
        if (response.isSuccess) {
            with(presenter.view!! as ForgetPwdNextActivity) {
                val msg = getString(R.string.set_pwd_success)
                // Reuse the shared toast, creating it on first use
                val toast = ToastHolder.toast
                if (toast != null) {
                    toast.setText(msg)
                } else {
                    // Built on the application context with empty text and then filled by setText,
                    // because the holder keeps the toast beyond this activity.
                    ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                    ToastHolder.toast!!.setText(msg)
                }
                ToastHolder.toast!!.show()
                // Posted before finish, while the activity is still in scope.
                ConfigHolder.post(CommonEvent(10000))
                finish()
            }
        } else if (!response.isSuccess) {
            // An error code with no entry shows the unknown-error message.
            val msg = MessageCodes.messages[response.errorCode]
                ?: presenter.activity!!.getString(R.string.toast_unknow_error)
            // This line only asserts that the view is still set. If the view is null, it throws
            // before any toast is shown.
            presenter.view!!
            val toast = ToastHolder.toast
            if (toast != null) {
                toast.setText(msg)
            } else {
                ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                ToastHolder.toast!!.setText(msg)
            }
            ToastHolder.toast!!.show()
        }
    }
}
