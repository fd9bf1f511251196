/*
 * Deletes the file at each listed path if it exists.
 */
package com.calleza.redfile.presenter

import app.crypto.FileUtils
import com.calleza.redfile.bean.FileInfo
import java.io.File

object FileDeleter : (ArrayList<FileInfo>) -> Boolean {

    override fun invoke(files: ArrayList<FileInfo>): Boolean {
        files.forEach {
            FileUtils.deleteIfExists(File(it.path))
        }
        // Returns true whatever each delete did, and also for an empty list.
        return true
    }
}
