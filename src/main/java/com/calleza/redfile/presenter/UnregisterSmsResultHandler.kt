/*
 * Handles the reply to an unregister SMS-code request. A failed reply shows the MessageCodes text
 * for its error code on the unregister screen and resets the SMS button. On success it reuses the
 * shared ToastHolder toast, or creates it if none exists yet. A toast created here is short, but a
 * toast already made elsewhere as long stays long, because only its text is replaced.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.UnregisterActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.R
import app.crypto.MessageCodes
import app.crypto.ToastHolder

class UnregisterSmsResultHandler(private val presenter: UnregisterPresenter) : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        if (!entity.isSuccess) {
            val msg = MessageCodes.messages[entity.errorCode] as String?
            val view = presenter.view as UnregisterActivity
            view.showToast(msg)
            view.resetSmsButton()
        } else {
            val msg = presenter.activity!!.getString(R.string.toast_sms_request_success)
            val toast = ToastHolder.toast
            if (toast != null) {
                toast.setText(msg)
            } else {
                val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                ToastHolder.toast = newToast
                newToast.setText(msg)
            }
            ToastHolder.toast!!.show()
        }
    }
}
