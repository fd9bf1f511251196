/*
 * Hands the loaded app list to the open dialog's adapter and hides its loading bar; a null list,
 * adapter or bar throws.
 */
package com.calleza.redfile.widget.dialog

import com.calleza.redfile.bean.AppInfo

class OpenFileAppsUpdater(private val dialog: FileOpenDialog) : (ArrayList<AppInfo>?) -> Unit {

    override fun invoke(list: ArrayList<AppInfo>?) {
        dialog.adapter!!.setList(list!!)
        val loadingBar = dialog.loadingBar!!
        loadingBar.hide()
    }
}
