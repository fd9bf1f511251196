/*
 * Reacts to events on MainActivity. Id 20000 reloads the current directory. Ids 10001 and 10003
 * close the drawer first and then reload. A null id or any other id does nothing.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.CommonEvent

class MainEventHandler(private val presenter: FileInfoPresenter) : (CommonEvent<*>) -> Unit {

    override fun invoke(it: CommonEvent<*>) {
        if (it.eventId != null && it.eventId == 20000) {
            (presenter.view!! as MainActivity).reloadCurrentDir()
        } else if (it.eventId != null && it.eventId == 10001) {
            (presenter.view!! as MainActivity).closeDrawer()
            (presenter.view!! as MainActivity).reloadCurrentDir()
        } else if (it.eventId != null && it.eventId == 10003) {
            (presenter.view!! as MainActivity).closeDrawer()
            (presenter.view!! as MainActivity).reloadCurrentDir()
        }
    }
}
