/*
 * Turns the chosen files into one FileInfo. With zip set, it zips every path into dstPath and
 * returns a FileInfo for that archive. Otherwise it returns the first entry, and in both cases the
 * Boolean input is ignored.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import app.crypto.FileUtils
import app.crypto.ToastHolder
import java.io.File

class ZipFilesMapper(
        private val zip: Boolean,
        private val fileInfos: ArrayList<FileInfo>,
        private val dstPath: String
) : (Boolean) -> FileInfo {

    override fun invoke(it: Boolean): FileInfo {
        return if (zip) {
            val files = ArrayList<File>()
            fileInfos.forEach { files.add(File(it.path)) }
            ToastHolder.zipFiles(dstPath, files)
            FileUtils.fileToFileInfo(File(dstPath))
        } else {
            // An empty fileInfos throws IndexOutOfBoundsException here.
            fileInfos[0]
        }
    }
}
