/*
 * An RxJava Action run when an encryption job ends: it hands the temporary and final encrypted
 * files to the step-two screen, then deletes the working directory and, only if it sits in the app
 * cache, the temporary source file.
 */
package com.calleza.redfile.presenter

import app.crypto.FileUtils
import com.calleza.redfile.activity.EncFileStep2Activity
import io.reactivex.functions.Action
import java.io.File
import kotlin.jvm.internal.Ref

internal class EncFileCleanupAction(
    private val encFileTempPath: String,
    private val encFilePath: String,
    private val owner: AccountPresenter,
    private val tempDirPath: String,
    private val tempFilePath: Ref.ObjectRef<String>
) : Action {
    override fun run() {
        val encryTempFile = File(encFileTempPath)
        val encryFile = File(encFilePath)
        (owner.view!! as EncFileStep2Activity).setProgressComplete(encryTempFile, encryFile)

        // Deletion happens only after setProgressComplete has returned, so the screen is told the
        // job is complete before the temporary directory is removed.
        FileUtils.deleteIfExists(File(tempDirPath))
        // Only remove the temp file when it lives in the app's own cache directory
        if (tempFilePath.element.contains("/com.calleza.redfile/cache/"))
            FileUtils.deleteIfExists(File(tempFilePath.element))
    }
}
