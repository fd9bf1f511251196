/*
 * Handles the unregister response. On success, it shows the unregister_success text in the shared
 * toast, sets the activity's acctStatus to false, posts CommonEvent 10003 and finishes
 * UnregisterActivity. On failure, it shows the message that MessageCodes maps the errorCode to.
 */
package com.calleza.redfile.presenter

import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.UnregisterActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.R
import app.crypto.ConfigHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder

class UnregisterResultHandler(private val presenter: UnregisterPresenter) : (BaseEntity) -> Unit {
    override fun invoke(t: BaseEntity) {
        if (t.isSuccess) {
            val activity = presenter.view!! as UnregisterActivity
            val successText = activity.getString(R.string.unregister_success)
            // Reuses the single ToastHolder toast and creates it with the application context on
            // first use, so the success text replaces any toast already showing.
            if (ToastHolder.toast != null) {
                ToastHolder.toast!!.setText(successText)
            } else {
                ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                ToastHolder.toast!!.setText(successText)
            }
            ToastHolder.toast!!.show()
            activity.acctStatus = false
            ConfigHolder.post(CommonEvent(10003))
            activity.finish()
        } else {
            val message = MessageCodes.messages[t.errorCode]
            (presenter.view!! as UnregisterActivity).showToast(message)
        }
    }

}
