/*
 * Handles the SMS request result on the registration screen. On failure it shows a mapped error
 * message and resets the timer. On success it shows a toast through one Toast instance held in
 * ToastHolder.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.RegisterActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.R
import app.crypto.MessageCodes
import app.crypto.ToastHolder

class SmsResultHandler(private val presenter: DisposablePresenter):(BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        if (!entity.isSuccess) {//失败
            // The error code is looked up in MessageCodes, and a code with no message shows the
            // unknown-error message.
            val str = MessageCodes.messages[entity.errorCode]
                ?: presenter.activity!!.getString(R.string.toast_unknow_error)
            (presenter.view!! as RegisterActivity).showToast(str)
            (presenter.view!! as RegisterActivity).resetTimer()
            // Returning here keeps the success toast from appearing after a failure.
            return
        }
        val str = presenter.activity!!.getString(R.string.toast_sms_request_success)
        // The Toast is created with the application context only when none is held yet. Later
        // successes reuse the same object and change its text.
        if (ToastHolder.toast != null) {
            ToastHolder.toast?.setText(str)
        } else {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext,"",Toast.LENGTH_SHORT)
            ToastHolder.toast?.setText(str)
        }
        ToastHolder.toast?.show()
    }
}
