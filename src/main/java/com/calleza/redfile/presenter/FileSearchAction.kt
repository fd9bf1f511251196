/*
 * Lists the children of currentFileInfo's path that pass DirFilter(1), and converts them to
 * FileInfo. The invoke argument is not used.
 */
package com.calleza.redfile.presenter

import android.text.TextUtils
import com.calleza.redfile.bean.FileInfo
import filters.DirFilter
import app.crypto.FileUtils
import java.io.File

/**
 * 文件搜索
 */
class FileSearchAction(private val currentFileInfo: FileInfo, private val text: String) : Function1<FileInfo, ArrayList<FileInfo>> {
    override fun invoke(it: FileInfo): ArrayList<FileInfo> {
        // A null listing becomes an empty array, so the result is then an empty list.
        val fileArr = File(currentFileInfo.path).listFiles(DirFilter(1)) ?: emptyArray()
        val fileInfoList = ArrayList<FileInfo>()
        if (TextUtils.isEmpty(text)) {
            for (f in fileArr) {
                fileInfoList.add(FileUtils.fileToFileInfo(f))
            }
        } else {
            for (f in fileArr) {
                // The match is a case-sensitive substring test on the name: "doc" keeps
                // "mydoc.txt" but drops "Doc.txt".
                if (f.name.contains(text)) {
                    fileInfoList.add(FileUtils.fileToFileInfo(f))
                }
            }
        }
        return fileInfoList
    }
}
