/*
 * Handles the reply to a login SMS-code request. On success it shows a long toast through the
 * single Toast kept in ToastHolder, creating that toast on first use and afterwards only changing
 * its text. On failure it looks up the error code's message in MessageCodes, shows it on the login
 * screen and resets the SMS button.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.LoginSmsActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.R
import app.crypto.MessageCodes
import app.crypto.ToastHolder

class LoginSmsResultHandler(private val presenter: LoginSmsPresenter) : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        if (entity.isSuccess) {
            val msg = presenter.activity!!.getString(R.string.toast_sms_request_success)
            val toast = ToastHolder.toast
            if (toast != null) {
                toast.setText(msg)
            } else {
                val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_LONG)
                ToastHolder.toast = newToast
                newToast.setText(msg)
            }
            ToastHolder.toast!!.show()
        } else {
            val msg = MessageCodes.messages[entity.errorCode] as String?
            val view = presenter.view as LoginSmsActivity
            view.showToast(msg!!)
            view.resetSmsButton()
        }
    }
}
