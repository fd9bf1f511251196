/*
 * Finishes RegisterActivity when an event with id 10001 or 10004 arrives. A null id or any other
 * id leaves the activity open.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.RegisterActivity
import com.calleza.redfile.bean.CommonEvent

class RegisterEventHandler(private val presenter: DisposablePresenter) : (CommonEvent<*>) -> Unit {

    override fun invoke(it: CommonEvent<*>) {
        if (it.eventId != null && it.eventId == 10001) {
            (presenter.view!! as RegisterActivity).finish()
        } else if (it.eventId != null && it.eventId == 10004) {
            (presenter.view!! as RegisterActivity).finish()
        }
    }
}
