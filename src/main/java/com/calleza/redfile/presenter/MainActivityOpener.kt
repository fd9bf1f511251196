/*
 * Reloads the current directory of the MainActivity view when the flag is true; false does
 * nothing.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.MainActivity

class MainActivityOpener(private val presenter: FileInfoPresenter):(Boolean) -> Unit {
    override fun invoke(reload: Boolean) {
        if (reload) {
            (presenter.view!! as MainActivity).reloadCurrentDir()
        }
    }
}
