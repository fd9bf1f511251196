/*
 * Finishes UnregisterActivity when a CommonEvent with id 10003 arrives. Events with other ids are
 * ignored.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.UnregisterActivity
import com.calleza.redfile.bean.CommonEvent

/**
 * 注销事件处理
 */
class UnregisterEventHandler constructor(private val presenter: UnregisterPresenter) : (CommonEvent<*>) -> Unit {

  override fun invoke(event: CommonEvent<*>) {
    when (event.eventId) {
      10003 -> {
        (presenter.view!! as UnregisterActivity).finish()
      }
    }
  }

}
