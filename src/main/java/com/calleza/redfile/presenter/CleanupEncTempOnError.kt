/*
 * Error handler for encryption: removes the temporary output file, then tells the view, which must
 * be an EncFileStep2Activity, and prints the stack trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import app.crypto.FileUtils
import java.io.File

/**
 * 加密失败，删除临时文件
 */
class CleanupEncTempOnError(private val encFileTempPath: String, private val presenter: AccountPresenter) : Function1<Throwable, kotlin.Unit> {
    override fun invoke(e: Throwable) {
        FileUtils.deleteIfExists(File(encFileTempPath))
        (presenter.view!! as EncFileStep2Activity).showEncryptFailed()
        e.printStackTrace()
    }
}
