/*
 * Handles a registration reply for RegisterActivity. Success opens RegisterNextActivity with the
 * user name in the "userName" extra. Failure shows a toast with the message mapped from the error
 * code.
 */
package com.calleza.redfile.presenter

import android.content.Context
import android.content.Intent
import com.calleza.redfile.activity.RegisterActivity
import com.calleza.redfile.activity.RegisterNextActivity
import com.calleza.redfile.bean.BaseEntity
import app.crypto.MessageCodes

class RegisterResultConsumer(
        private val presenter: DisposablePresenter,
        private val userName: String
) : (BaseEntity) -> Unit {
    
    override fun invoke(baseEntity: BaseEntity) {
        if (baseEntity.isSuccess) {
            val context: Context = presenter.view!! as RegisterActivity
            val intent = Intent(context, RegisterNextActivity::class.java)
            intent.putExtra("userName", userName)
            context.startActivity(intent)
        } else {
            // This message is asserted non-null with !! before showToast, so a null lookup result
            // throws a NullPointerException instead of reaching the view.
            val message = MessageCodes.messages[baseEntity.errorCode] as String?
            (presenter.view!! as RegisterActivity).showToast(message!!)
        }
    }
}
