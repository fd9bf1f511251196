/*
 * Handles the server reply to a registration request. On success with a non-empty keyCard, it
 * writes the card through GMIotWrapper, marks the presenter's account as logged in under userName,
 * shows a success toast, posts a CommonEvent and moves from the registration screen to
 * MainActivity. Any other reply keeps the user on the screen and shows an error message there.
 */
package com.calleza.redfile.presenter

import android.content.Intent
import android.widget.Toast
import app.crypto.ConfigHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.activity.RegisterNextActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.R

internal class RegisterResultCallback(
    private val presenter: RegisterNextPresenter,
    private val userName: String
) : (BaseEntity) -> Unit {
    override fun invoke(bizzData: BaseEntity) {
        if (bizzData.isSuccess) {
            val data = bizzData.data
            // data must not be null on a successful reply, or the !! throws before any state
            // changes.
            val keypair = data!!.get("keyCard").asString
            if (keypair.isNotEmpty()) {
                GMIotWrapper.getInstance()
                GMIotWrapper.writeKeyCard(keypair)
                // The account name and status are set on the presenter before any UI call, so they
                // are already in place when the event is posted.
                presenter.acctLogged = userName
                presenter.acctStatus = true

                val activity = presenter.view!! as RegisterNextActivity
                // ToastHolder keeps one shared Toast. An existing one only gets new text;
                // otherwise one is created once with empty text, stored, and then given the
                // message.
                val mToast = ToastHolder.toast
                val toastMsg = activity.getString(R.string.toast_register_success)
                if (mToast != null)
                    mToast.setText(toastMsg)
                else {
                    ToastHolder.toast = Toast.makeText(MyApplication.applicationContext,
                            "", Toast.LENGTH_SHORT)
                    ToastHolder.toast!!.setText(toastMsg)
                }
                ToastHolder.toast!!.show()
                ConfigHolder.post(CommonEvent(10004))

                activity.hideLoading()
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // finish removes the registration screen, so pressing Back from MainActivity does
                // not return to it.
                activity.finish()
            } else {
                (presenter.view!! as RegisterNextActivity).showErrorMessage(presenter.activity!!.getString(
                        R.string.toast_unknow_error))
            }
        } else {
            // An errorCode with no entry in MessageCodes.messages shows the unknown-error message.
            val toastMessage = MessageCodes.messages[bizzData.errorCode]
                ?: presenter.activity!!.getString(R.string.toast_unknow_error)
            (presenter.view!! as RegisterNextActivity).showErrorMessage(toastMessage)
        }
    }
}
