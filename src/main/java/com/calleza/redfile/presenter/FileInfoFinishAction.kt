/*
 * On true, posts CommonEvent 20000 with the path of the FileInfoActivity's file through
 * ConfigHolder, then finishes that activity; on false it does nothing.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.FileInfoActivity
import com.calleza.redfile.bean.CommonEvent
import app.crypto.ConfigHolder

class FileInfoFinishAction(private val presenter: FileInfoPresenter) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        if (b) {
            val activity = presenter.view!! as FileInfoActivity
            val fileInfo = activity.fileInfo!!
            ConfigHolder.post(CommonEvent(20000, fileInfo.path))
            activity.finish()
        }
    }

}
