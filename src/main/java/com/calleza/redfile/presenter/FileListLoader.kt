/*
 * Lists the entries of a folder that pass DirFilter(1), optionally narrowed by a name substring,
 * and turns each into a FileInfo. Any entry whose path equals the path of an item in globalList
 * comes back with check set, so files already selected stay marked when the list is reloaded or
 * searched.
 */
package com.calleza.redfile.presenter

import android.text.TextUtils
import filters.DirFilter
import app.crypto.FileUtils
import com.calleza.redfile.bean.FileInfo
import java.io.File

class FileListLoader(private val text: String, private val globalList: ArrayList<FileInfo>) : (FileInfo) -> ArrayList<FileInfo> {

    override fun invoke(fileInfo: FileInfo): ArrayList<FileInfo> {
        // listFiles returns null when the path is not a readable directory; the elvis turns that
        // into an empty array.
        val docs = File(fileInfo.path)
            .listFiles(DirFilter(1)) ?: emptyArray()
        val localList = ArrayList<FileInfo>()
        // A folder that cannot be read or is gone lists nothing. An empty text keeps every entry. Otherwise only names that contain text are kept,
        // compared case-sensitively.
        if (TextUtils.isEmpty(text)) {
            for (f in docs) {
                val temp = FileUtils.fileToFileInfo(f)
                // Each entry scans globalList until the first path match, so n entries against m
                // selected items cost up to n×m comparisons.
                for (globalOne in globalList) {
                    if (temp.path == globalOne.path) {
                        temp.check = true
                        break
                    }
                }
                localList.add(temp)
            }
        } else {
            for (f in docs) {
                // For example, with text "doc", "mydoc.txt" is kept but "Doc.txt" is dropped.
                if (f.name.contains(text)) {
                    val temp = FileUtils.fileToFileInfo(f)
                    for (globalOne in globalList) {
                        if (temp.path == globalOne.path) {
                            temp.check = true
                            break
                        }
                    }
                    localList.add(temp)
                }
            }
        }
        // A fresh list is built on every call; globalList is only read, never changed.
        return localList
    }
}
