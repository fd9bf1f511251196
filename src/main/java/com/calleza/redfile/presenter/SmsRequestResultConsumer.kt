/*
 * Handles the reply to an SMS code request for ForgetPwdActivity. A failure shows the mapped error
 * text and resets the SMS button. A success shows toast_sms_request_success through the shared
 * ToastHolder.toast.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.ForgetPwdActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.R
import app.crypto.MessageCodes
import app.crypto.ToastHolder

/**
 *
 * 设置验证码请求结果的返回值的处理
 */
class SmsRequestResultConsumer(private val presenter: ActivityDisposablePresenter) : (BaseEntity) -> Unit {

    override fun invoke(baseEntity: BaseEntity) {
        if (!baseEntity.isSuccess) {
            (presenter.view!! as ForgetPwdActivity).showToast(MessageCodes.messages[baseEntity.errorCode] as String?)
            (presenter.view!! as ForgetPwdActivity).resetSmsButton()
        } else {
            val toastContent = presenter.mContext!!.getString(R.string.toast_sms_request_success)
            // Reuses one shared Toast and creates it with the application context on first use, so
            // each new message replaces the text of the previous toast.
            if (ToastHolder.toast != null) {
                ToastHolder.toast!!.setText(toastContent)
            } else {
                ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                ToastHolder.toast!!.setText(toastContent)
            }
            ToastHolder.toast!!.show()
        }
    }
}
