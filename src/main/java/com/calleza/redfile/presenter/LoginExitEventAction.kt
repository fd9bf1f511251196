/*
 * Event listener for the password-login screen: id 10001 closes it, while any other id, or a null
 * id read as -1, is ignored.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.LoginPwdActivity
import com.calleza.redfile.bean.CommonEvent

class LoginExitEventAction(private val presenter: FeedbackPresenterBase) : (CommonEvent<*>) -> Unit {
    override fun invoke(event: CommonEvent<*>) {
        when (event.eventId ?: -1) {
            10001 -> {
                val view = presenter.view!! as LoginPwdActivity
                view.finish()
            }
            else -> {}
        }
    }
}
