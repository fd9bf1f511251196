/*
 * Error callback that removes the temporary output file and then closes DecFileStep2Activity with
 * an error message chosen by the exception type.
 */
package com.calleza.redfile.presenter

import app.crypto.FileUtils
import com.calleza.redfile.activity.DecFileStep2Activity
import java.io.File
import javax.crypto.AEADBadTagException

class DecryptErrorHandler(private val decFileTempPath: String, private val presenter: DecFilePresenter) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Deletion comes first and runs for every error type, so no partial output is left at
        // decFileTempPath.
        FileUtils.deleteIfExists(File(decFileTempPath))
        // An AEADBadTagException, raised when an authenticated cipher's tag check fails, gets the
        // integrity-check-failed text; any other error passes null to showErrorAndFinish.
        if (e is AEADBadTagException) {
            (presenter.view!! as DecFileStep2Activity).showErrorAndFinish("完整性校验失败")
        } else {
            (presenter.view!! as DecFileStep2Activity).showErrorAndFinish(null)
        }
        e.printStackTrace()
    }
}
