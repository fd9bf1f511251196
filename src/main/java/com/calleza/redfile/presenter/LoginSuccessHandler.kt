/*
 * Handles the password-login response. On success with a non-empty keyCard it writes the card
 * through GMIotWrapper, records the user name and logged-in flag, posts event 10001, shows a
 * success toast and restarts into MainActivity. A success without a card shows the unknown-error
 * toast. A failure shows the text for its error code.
 */
package com.calleza.redfile.presenter

import android.content.Intent
import android.widget.Toast
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.LoginPwdActivity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.R
import app.crypto.ConfigHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder

class LoginSuccessHandler(
    private val presenter: FeedbackPresenterBase,
    private val userName: String
) : (BaseEntity) -> Unit {
    override fun invoke(baseEntity: BaseEntity) {
        if (baseEntity.isSuccess) {
            // data must be present. A missing keyCard member makes asString throw before the empty
            // check.
            val jsonObject = baseEntity.data!!

            val data = jsonObject["keyCard"].asString
            if (data.isNotEmpty()) {
                // getInstance runs before the static writeKeyCard call. Its return value is not
                // used.
                GMIotWrapper.getInstance()
                GMIotWrapper.writeKeyCard(data)

                presenter.acctLogged = userName
                presenter.acctStatus = true

                val activity = presenter.view!! as LoginPwdActivity
                ConfigHolder.post(CommonEvent<Any>(10001))

                activity.apply {
                    // Reuses one Toast held in ToastHolder. It is created once with empty text,
                    // and after that only its text is replaced.
                    if (ToastHolder.toast != null) {
                        ToastHolder.toast!!.setText(MyApplication.applicationContext!!.resources.getString(R.string.login_success))
                    } else {
                        val message = MyApplication.applicationContext!!.resources.getString(R.string.login_success)
                        ToastHolder.toast = Toast.makeText(
                            MyApplication.applicationContext,
                            "",
                            Toast.LENGTH_SHORT
                        )
                        ToastHolder.toast!!.setText(message)
                    }
                    ToastHolder.toast!!.show()
                    hideLoading()

                    val intent = Intent(activity, MainActivity::class.java)
                    // NEW_TASK with CLEAR_TASK removes the login screen and everything below it,
                    // so MainActivity starts as the only screen in its task. finish then closes
                    // this activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                }

            } else {
                // Reached when the login succeeded but keyCard is an empty string.
                val errorMessage = presenter.activity!!.getString(R.string.toast_unknow_error)
                (presenter.view!! as LoginPwdActivity).showToast(errorMessage)
            }
        } else if (!baseEntity.isSuccess) {
            // A code with no entry in MessageCodes.messages shows the unknown-error message.
            val errorMessage = MessageCodes.messages[baseEntity.errorCode]
                ?: presenter.activity!!.getString(R.string.toast_unknow_error)
            (presenter.view!! as LoginPwdActivity).showToast(errorMessage)
        }
    }
}
