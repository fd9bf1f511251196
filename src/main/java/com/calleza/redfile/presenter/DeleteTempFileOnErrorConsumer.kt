/*
 * On an error, deletes the file at dstPath if it is there, tells EncFileStep2Activity that
 * compression failed, then prints the stack trace.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import app.crypto.FileUtils
import java.io.File

/**
 * 出错时删除目标文件并通知界面
 */
class DeleteTempFileOnErrorConsumer(
        private val dstPath: String,
        private val presenter: AccountPresenter
): (Throwable) -> Unit {
    
    override fun invoke(it: Throwable) {
        FileUtils.deleteIfExists(File(dstPath))
        (presenter.view!! as EncFileStep2Activity).showCompressFailed()
        it.printStackTrace()
    }
}
