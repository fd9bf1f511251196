/*
 * Event handler that finishes SettingsActivity when eventId is 10003; every other id is ignored.
 * The presenter's view must be a SettingsActivity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.SettingsActivity
import com.calleza.redfile.bean.CommonEvent

/**
 * 事件提交后自己也finish
 */
class FinishSettingsOnEvent(private val presenter: SettingsDisposablePresenter) : Function1<CommonEvent<*>, kotlin.Unit> {
    override fun invoke(event: CommonEvent<*>) {
        when (event.eventId) {
            10003 -> (presenter.view!! as SettingsActivity).finish()
        }
    }
}
