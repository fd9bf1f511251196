/*
 * Deletes the file at the constructor's FileInfo path, ignores the invoke argument, and always
 * returns true.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import app.crypto.FileUtils
import java.io.File

class DeleteFileFunction(private val fileInfo: FileInfo) : (FileInfo) -> Boolean {
    override fun invoke(file: FileInfo): Boolean {
        FileUtils.deleteIfExists(File(fileInfo.path))
        return true
    }
}
