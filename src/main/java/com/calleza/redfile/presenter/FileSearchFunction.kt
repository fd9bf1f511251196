/*
 * Ignores its input and lists the entries of root that pass DirFilter(1), returning as FileInfo
 * those whose names contain text case-sensitively; for example "doc" matches "mydoc.txt" but not
 * "DOC.txt".
 */
package com.calleza.redfile.presenter

import filters.DirFilter
import com.calleza.redfile.bean.FileInfo
import app.crypto.FileUtils
import java.io.File

class FileSearchFunction(private val root: String, private val text: String) : (String) -> ArrayList<FileInfo> {
    override fun invoke(it: String): ArrayList<FileInfo> {
        val fileInfoList = ArrayList<FileInfo>()
        val fileList = File(root).listFiles(DirFilter(1))
        // listFiles returns null for a missing or unreadable root, which lists nothing.
        fileList?.forEach {
            if (it.name.contains(text)) {
                fileInfoList.add(FileUtils.fileToFileInfo(it))
            }
        }
        return fileInfoList
    }
}
