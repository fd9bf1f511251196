/*
 * Finishes the view, cast to ForgetPwdActivity, when an incoming CommonEvent has event id 10000;
 * any other event is ignored.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.ForgetPwdActivity
import com.calleza.redfile.bean.CommonEvent

class CloseOnEventHandler(private val presenter: ActivityDisposablePresenter):(CommonEvent<*>) -> Unit {
    override fun invoke(event: CommonEvent<*>) {
        if (event.eventId == 10000) {
            (presenter.view!! as ForgetPwdActivity).finish()
        }
    }
}
