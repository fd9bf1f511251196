/*
 * Handles the password-change response. On success it posts event 10003, shows the success text
 * through the shared ToastHolder toast, sets acctStatus to false and finishes ModifyPwdActivity.
 * On failure it shows the old-password message for codes starting with 10013, otherwise the
 * MessageCodes text for the code or a generic unknown-error text. The presenter's view must be
 * ModifyPwdActivity and activity non-null.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.ModifyPwdActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.bean.CommonEvent
import app.crypto.ConfigHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder
import com.calleza.redfile.R

class ModifyPwdResultConsumer(private val presenter: ModifyPwdPresenter) : (BaseEntity) -> Unit {

    override fun invoke(entity: BaseEntity) {
        if (entity.isSuccess) {
            MessageCodes.messages[entity.errorCode]
            val view = presenter.view!!
            val toast = presenter.activity!!.getString(R.string.toast_modified_success)
            val activity = view as ModifyPwdActivity
            // Event 10003 is one of the two ids on which MainMenuEventHandler refreshes the login
            // state.
            ConfigHolder.post(
                CommonEvent<Any>(
                    10003
                )
            )
            // Reuse the shared toast, creating it on first use
            val shownToast = ToastHolder.toast
            // An existing toast has only its text replaced, so repeated results reuse one toast.
            if (shownToast != null) {
                shownToast.setText(toast)
            } else {
                // Created with MyApplication.applicationContext rather than the activity, which finishes
                // right after show().
                val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_LONG)
                ToastHolder.toast = newToast
                newToast.setText(toast)
            }
            // Both branches above leave ToastHolder.toast non-null, so the !! here holds.
            ToastHolder.toast!!.show()
            // acctStatus is reset before finish, while the activity is still running.
            activity.acctStatus = false
            activity.finish()
            (presenter.view!! as ModifyPwdActivity).finish()
        } else if (!entity.isSuccess) {
            // This is a prefix match, so a code such as "100131" also counts as a wrong old
            // password.
            if (entity.errorCode.startsWith("10013")) {
                (presenter.view!! as ModifyPwdActivity).showToast(presenter.activity!!.getString(R.string.toast_old_pwd_error))
            } else {
                // A code with no entry in MessageCodes shows the unknown-error message.
                val msg = MessageCodes.messages[entity.errorCode]
                    ?: presenter.activity!!.getString(R.string.toast_unknow_error)
                (presenter.view!! as ModifyPwdActivity).showToast(msg)
            }
        }
    }
}
