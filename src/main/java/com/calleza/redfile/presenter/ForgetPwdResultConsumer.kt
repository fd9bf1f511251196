/*
 * Handles the reply to a forgot-password request from ForgetPwdActivity. On success it opens
 * ForgetPwdNextActivity and passes the user name under the extra key "userName". On failure it
 * shows a toast with the message mapped from the reply's error code.
 */
package com.calleza.redfile.presenter

import android.content.Context
import android.content.Intent
import com.calleza.redfile.activity.ForgetPwdActivity
import com.calleza.redfile.activity.ForgetPwdNextActivity
import com.calleza.redfile.bean.BaseEntity
import app.crypto.MessageCodes

class ForgetPwdResultConsumer(
        private val presenter: ActivityDisposablePresenter,
        private val userName: String
) : (BaseEntity) -> Unit {
    
    override fun invoke(baseEntity: BaseEntity) {
        if (baseEntity.isSuccess) {
            // The activity itself serves as the Context for building and starting the Intent.
            val context: Context = presenter.view!! as ForgetPwdActivity
            val intent = Intent(context, ForgetPwdNextActivity::class.java)
            intent.putExtra("userName", userName)
            context.startActivity(intent)
        } else {
            (presenter.view!! as ForgetPwdActivity).showToast(MessageCodes.messages[baseEntity.errorCode] as String?)
        }
    }
}
