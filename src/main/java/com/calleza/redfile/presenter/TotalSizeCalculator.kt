/*
 * Adds FileUtils.getSize for each FileInfo path and returns the sum. An empty list gives 0.
 */
package com.calleza.redfile.presenter

import app.crypto.FileUtils
import com.calleza.redfile.bean.FileInfo
import java.io.File

object TotalSizeCalculator : (ArrayList<FileInfo>) -> Long {
  override fun invoke(it: ArrayList<FileInfo>): Long {
    var total = 0L;
    for (fileInfo in it) {
      total += FileUtils.getSize(File(fileInfo.path))
    }
    return total
  }
}
