/*
 * The path deleted comes from the constructor's fileInfo, not the invoke argument, and the result
 * is true whatever deleteIfExists did.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import app.crypto.FileUtils
import java.io.File

/**
 * 删除文件
 */
class DeleteFileFunction2(private val fileInfo: FileInfo) : Function1<FileInfo, Boolean> {
    override fun invoke(it: FileInfo): Boolean {
        FileUtils.deleteIfExists(File(fileInfo.path))
        return true
    }
}
