/*
 * Passes the path of the FileInfo given at construction to FileUtils.deleteIfExists, and returns
 * true whatever that call does.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import app.crypto.FileUtils
import java.io.File

class DeleteFileAction(private val fileInfo: FileInfo) : (FileInfo) -> Boolean {
    override fun invoke(checked: FileInfo): Boolean {
        FileUtils.deleteIfExists(File(fileInfo.path))
        return true
    }
}
