/*
 * Finishes LoginSmsActivity when a CommonEvent with id 10001 or 10004 arrives. Events with any
 * other id are ignored.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.LoginSmsActivity
import com.calleza.redfile.bean.CommonEvent

class LoginSmsEventHandler(private val presenter: LoginSmsPresenter) : (CommonEvent<*>) -> Unit {

  override fun invoke(event: CommonEvent<*>) {
    when (event.eventId) {
      10001 -> {
        (presenter.view!! as LoginSmsActivity).finish()
      }
      10004 -> {
        (presenter.view!! as LoginSmsActivity).finish()
      }
    }
  }

}
