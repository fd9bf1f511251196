/*
 * When permission is granted, reloads the main screen's current directory. A denial leaves the
 * screen unchanged.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.MainActivity

class MainPermissionHandler(private val presenter: FileInfoPresenter) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            (presenter.view as MainActivity).reloadCurrentDir()
        }
    }
}
