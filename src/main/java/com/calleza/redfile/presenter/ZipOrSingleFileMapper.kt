/*
 * Picks the FileInfo to process next. With zip set, every listed path goes to ToastHolder.zipFiles
 * with dstPath and the file at dstPath is returned; otherwise the first entry is returned as is.
 * The chosen path is also stored in the shared tempFilePath ref so the caller can read it
 * afterwards.
 */
package com.calleza.redfile.presenter

import app.crypto.FileUtils
import app.crypto.ToastHolder
import com.calleza.redfile.bean.FileInfo
import java.io.File
import kotlin.jvm.internal.Ref

class ZipOrSingleFileMapper(
    private val zip: Boolean,
    private val fileInfos: ArrayList<FileInfo>,
    private val dstPath: String,
    private val tempFilePath: Ref.ObjectRef<String>
) : (Boolean) -> FileInfo {

    override fun invoke(t: Boolean): FileInfo {
        val zipOutFileInfo = if (zip) {
            val files = ArrayList<File>()
            fileInfos.forEach {
                files.add(File(it.path))
            }
            ToastHolder.zipFiles(dstPath, files)
            FileUtils.fileToFileInfo(File(dstPath))
        } else {
            // Throws IndexOutOfBoundsException when fileInfos is empty.
            fileInfos[0]
        }
        println("**** ${zipOutFileInfo.uri} ****")
        // Writing through the ref lets code outside this mapper see the path once it has run.
        tempFilePath.element = zipOutFileInfo.path
        return zipOutFileInfo
    }
}
