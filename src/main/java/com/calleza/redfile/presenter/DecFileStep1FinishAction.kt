/*
 * When the stream reports completion, posts a CommonEvent with id 20000 carrying the selected
 * file's path through ConfigHolder, then closes the step-one screen; false does nothing.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.DecFileStep1Activity
import com.calleza.redfile.bean.CommonEvent
import app.crypto.ConfigHolder

class DecFileStep1FinishAction(private val presenter: TimerPresenter) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        if (complete) {
            val view = presenter.view!! as DecFileStep1Activity
            ConfigHolder.post(CommonEvent(20000, view.fileInfo!!.path))
            view.finish()
        }
    }
}
