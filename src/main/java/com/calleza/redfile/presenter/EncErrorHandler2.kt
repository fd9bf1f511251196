/*
 * On an encryption failure, this deletes the partial temporary file, shows the failure state on
 * EncFileStep2Activity, and logs the trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import app.crypto.FileUtils
import java.io.File

class EncErrorHandler2(private val encFileTempPath: String, private val presenter: AccountPresenter) :
    (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        FileUtils.deleteIfExists(File(encFileTempPath))
        (presenter.view!! as EncFileStep2Activity).showEncryptFailed()
        ex.printStackTrace()
    }
}
