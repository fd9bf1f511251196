/*
 * Refreshes the login state shown on MainMeunFragment when event 10001 or 10003 arrives; every
 * other id is ignored. The presenter's view must be that fragment, or the cast throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.fragment.MainMeunFragment

class MainMenuEventHandler(private val presenter: MainMenuPresenter) : (CommonEvent<*>) -> Unit {

    override fun invoke(event: CommonEvent<*>) {
        if (event.eventId == 10001) {
            (presenter.view!! as MainMeunFragment).updateLoginState()
        } else if (event.eventId == 10003) {
            (presenter.view!! as MainMeunFragment).updateLoginState()
        }
    }
}
