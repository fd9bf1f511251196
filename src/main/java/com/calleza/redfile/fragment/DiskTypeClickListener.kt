/*
 * Turns a fixed button index into an action on the owning AddLocalFragment. Indices 0 to 3 pick a
 * sort order and re-sort the list. Index 4 jumps to the application root folder, and every other
 * index jumps to the SD card path. Both jumps point the navigation adapter at the new path, reload
 * the list, relabel tvDiskType and close diskTypePopWindow.
 */
package com.calleza.redfile.fragment

import android.view.View
import com.calleza.redfile.MyApplication
import app.crypto.FileUtils
import app.crypto.ToastHolder
import java.io.File

/**
 * Click listener for the sort buttons and the disk type items of [AddLocalFragment].
 */
class DiskTypeClickListener(private val fragment: AddLocalFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // A repeat tap toggles the order: sortType 1 becomes 5, while 5 or any other value
                // becomes 1. The next three cases pair 2/6, 3/7 and 4/8 the same way.
                fragment.sortType = if (fragment.sortType == 1) 5 else 1
                fragment.applySort()
                return
            }
            1 -> {
                fragment.sortType = if (fragment.sortType == 2) 6 else 2
                fragment.applySort()
                return
            }
            2 -> {
                fragment.sortType = if (fragment.sortType == 3) 7 else 3
                fragment.applySort()
                return
            }
            3 -> {
                fragment.sortType = if (fragment.sortType == 4) 8 else 4
                fragment.applySort()
                return
            }
            4 -> {
                val rootInfo = FileUtils.fileToFileInfo(
                    File(
                        MyApplication
                            .rootPath
                    )
                )
                fragment.currentFile = rootInfo
                fragment.currentPath = rootInfo.path
                fragment.navigationAdapter!!.currentPath = fragment.currentPath
                fragment.loadFiles()
                fragment.binding!!.tvDiskType.text = "本地"
                fragment.diskTypePopWindow.dismiss()
                return
            }

            else -> {
                // Throws a NullPointerException if mContext is null or getSdCardPath returns null.
                fragment.currentPath = ToastHolder.getSdCardPath(fragment.mContext!!)!!
                fragment.navigationAdapter!!.currentPath = fragment.currentPath
                fragment.loadFiles()
                fragment.binding!!.tvDiskType.text = "SD卡"
                fragment.diskTypePopWindow.dismiss()
                return
            }
        }
    }
}
