/*
 * On an encryption failure, deletes any partial output at dstPath, tells the step-two screen that
 * compression failed, and logs the error; the view must be non-null.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import app.crypto.FileUtils
import java.io.File

class EncFileErrorAction(private val dstPath: String, private val presenter: AccountPresenter) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        FileUtils.deleteIfExists(File(dstPath))
        val view = presenter.view!! as EncFileStep2Activity
        view.showCompressFailed()
        it.printStackTrace()
    }
}
