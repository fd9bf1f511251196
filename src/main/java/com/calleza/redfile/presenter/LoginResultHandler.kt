/*
 * Handles the login response. On success with a non-empty keyCard, it stores the key card through
 * GMIotWrapper, marks the presenter logged in as userName and posts CommonEvent 10001. It then
 * shows the login_success toast and replaces the task with MainActivity. A success with an empty
 * keyCard, or any failure response, only shows a toast on the login screen.
 */
package com.calleza.redfile.presenter

import android.content.Intent
import android.widget.Toast
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.LoginSmsActivity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.R
import app.crypto.ConfigHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder

class LoginResultHandler(private val presenter: LoginSmsPresenter, private val userName: String) : (BaseEntity) -> Unit {
    override fun invoke(t: BaseEntity) {
        if (t.isSuccess) {
            val keypair = t.data!!.get("keyCard").asString
            if (keypair.isNotEmpty()) {
                GMIotWrapper.getInstance()
                GMIotWrapper.writeKeyCard(keypair)
                presenter.acctLogged = userName
                presenter.acctStatus = true

                val activity = presenter.view!! as LoginSmsActivity
                ConfigHolder.post(CommonEvent(10001))
                val warning = activity.getString(R.string.login_success)
                // One shared toast is reused, so a new message replaces the text on screen instead
                // of queueing another toast; it is built with the application context, so it does
                // not keep the activity alive.
                if (ToastHolder.toast != null) {
                    ToastHolder.toast!!.setText(warning)
                } else {
                    ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                    ToastHolder.toast!!.setText(warning)
                }
                ToastHolder.toast!!.show()
                activity.hideLoading()
                val intent = Intent(activity, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing Back in
                // MainActivity does not return to the login screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            } else {
                val warning = presenter.activity!!.getString(R.string.toast_unknow_error)
                (presenter.view!! as LoginSmsActivity).showToast(warning)
            }
        } else {
            // An errorCode with no entry in MessageCodes.messages shows the unknown-error message.
            val message = MessageCodes.messages[t.errorCode]
                ?: presenter.activity!!.getString(R.string.toast_unknow_error)
            (presenter.view!! as LoginSmsActivity).showToast(message)
        }
    }
}
