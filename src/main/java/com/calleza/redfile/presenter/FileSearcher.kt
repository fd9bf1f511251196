package com.calleza.redfile.presenter

import app.crypto.FileUtils
import com.calleza.redfile.bean.FileInfo
import filters.DirFilter
import java.io.File

internal class FileSearcher(private val root: String, private val text: String) : (String) -> ArrayList<FileInfo> {
    /**
     * The argument is ignored. The search uses root and text given at construction.
     */
    override fun invoke(it: String): ArrayList<FileInfo> {
        val fileInfoList = ArrayList<FileInfo>()
        // Only direct children of root that pass DirFilter(1) are scanned, not subfolders. A root
        // that cannot be read or is gone lists nothing.
        val fileArray = File(root).listFiles(DirFilter(1)) ?: emptyArray()
        for (file in fileArray) {
            // Case-sensitive substring match. An empty text matches every file.
            if (file.name.contains(text)) {
                fileInfoList.add(FileUtils.fileToFileInfo(file))
            }
        }
        return fileInfoList
    }
}
