package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import com.calleza.redfile.bean.CommonEvent
import app.crypto.ConfigHolder

class EncFileDoneConsumer(private val presenter: AccountPresenter) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        // A false result does nothing. A true one sends event 20000 with the selected path and
        // finishes; fileInfo must be non-null.
        if (flag) {
            val activity = presenter.view!! as EncFileStep2Activity
            ConfigHolder.post(
                CommonEvent(
                    20000,
                    activity.fileInfo!!.path
                )
            )
            activity.finish()
        }
    }
}
