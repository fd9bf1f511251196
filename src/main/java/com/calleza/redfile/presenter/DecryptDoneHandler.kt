/*
 * On a successful decryption, posts a CommonEvent with code 20000 and the decrypted file's path
 * through ConfigHolder, then finishes the step-two screen. A failed result does nothing.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.DecFileStep2Activity
import com.calleza.redfile.bean.CommonEvent
import app.crypto.ConfigHolder

class DecryptDoneHandler(private val presenter: DecFilePresenter) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            val view = presenter.view as DecFileStep2Activity
            ConfigHolder.post(
                CommonEvent(
                    20000,
                    view.fileInfo!!.path
                )
            )
            view.finish()
        }
    }
}
