/*
 * As an RxJava Action, runs once a stream completes. It passes the file at encFileTempPath and the
 * file at encFilePath to setProgressComplete on EncFileStep2Activity, then deletes tempDirPath, so
 * the view receives both files before the temp directory is removed.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import app.crypto.FileUtils
import io.reactivex.functions.Action
import java.io.File

class EncryptFileAction(
        val encFileTempPath: String,
        val encFilePath: String,
        val presenter: AccountPresenter,
        val tempDirPath: String
): Action {
    
    override fun run() {
        val srcFile = File(encFileTempPath)
        val dstFile = File(encFilePath)
        (presenter.view!! as EncFileStep2Activity).setProgressComplete(srcFile, dstFile)
        // When done, delete the temporary path.
        FileUtils.deleteIfExists(File(tempDirPath))
    }
}
