/*
 * Sums FileUtils.getSize over the path of each FileInfo and returns the total as a Long; an empty
 * list gives 0.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import app.crypto.FileUtils
import java.io.File

object CalculateFileSizeFunction: (ArrayList<FileInfo>) -> Long {
    override fun invoke(it: ArrayList<FileInfo>): Long {
        var totalSize = 0L
        it.forEach { totalSize += FileUtils.getSize(File(it.path)) }
        return totalSize
    }
}
