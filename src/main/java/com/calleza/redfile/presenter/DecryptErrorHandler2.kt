/*
 * Handles a failed decryption: it deletes the temporary output file, has DecFileStep2Activity show
 * an error and finish, then logs the trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.DecFileStep2Activity
import app.crypto.FileUtils
import java.io.File
import javax.crypto.AEADBadTagException

class DecryptErrorHandler2(private val decFileTempPath: String, private val presenter: DecFilePresenter) :
    (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        FileUtils.deleteIfExists(File(decFileTempPath))
        // An AEADBadTagException means the authenticated data failed verification, so an integrity
        // message is passed. Any other error passes null.
        if (ex is AEADBadTagException) {
            (presenter.view!! as DecFileStep2Activity).showErrorAndFinish("完整性校验失败")
        } else {
            (presenter.view!! as DecFileStep2Activity).showErrorAndFinish(null)
        }
        ex.printStackTrace()
    }
}
