/*
 * Handles taps in two lists of AddLocalFragment, chosen by type: 0 is the path navigation bar and
 * any other value is the file list. Both end the same way: they set currentFile, rebuild the
 * navigation with updatePathNavigation, then ask the presenter to search inside the new folder.
 * The search uses the host activity's selectedOtherFiles and the current searchText, so an active
 * keyword stays applied after moving.
 */
package com.calleza.redfile.fragment

import android.view.View
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.bean.FileInfo
import app.crypto.FileUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.io.File

class FolderItemClickListener(private val fragment: AddLocalFragment, private val type: Int) : OnItemClickListener {

    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            0 -> {
                // Tapping the last segment, the folder already shown, does nothing.
                if (position != fragment.pathSegments!!.size - 1) {
                    // Rebuild the path up to the clicked navigation segment
                    val filePath = StringBuilder()
                    // Joins segments 0 through position with File.separatorChar and no trailing
                    // separator. For segments ["storage", "emulated", "0"] and position 1, the
                    // result is "storage/emulated" on Android.
                    if (position >= 0) {
                        var index = 0
                        while (true) {
                            if (index == position) {
                                filePath.append(fragment.navigationAdapter!!.data[index] as String)
                            } else {
                                filePath.append(fragment.navigationAdapter!!.data[index] as String)
                                filePath.append(File.separatorChar)
                            }
                            if (index == position) {
                                break
                            }
                            index++
                        }
                    }
                    val pathInfo: FileInfo = FileUtils.fileToFileInfo(File(filePath.toString()))
                    fragment.currentFile = pathInfo
                    fragment.updatePathNavigation(pathInfo, fragment.currentPath)
                    // Throws a ClassCastException unless the host activity is an
                    // AddFilesEncDecActivity.
                    val vc = fragment.requireActivity() as AddFilesEncDecActivity
                    fragment.presenter!!.search(vc.selectedOtherFiles,
                                                                       fragment.currentFile!!, fragment.searchText)
                    return
                }
                return
            }

            else -> {
                val fileInfo = fragment.fileAdapter!!.data[position] as FileInfo
                // Taps on plain files are ignored; only folders are entered.
                if (fileInfo.isDirectory) {
                    fragment.currentFile = fileInfo
                    fragment.updatePathNavigation(fileInfo, fragment.currentPath)
                    val vc = fragment.requireActivity() as AddFilesEncDecActivity
                    fragment.presenter!!.search(vc.selectedOtherFiles, fragment.currentFile!!,
                                                                       fragment.searchText)
                    return
                }
                return
            }
        }

    }
}
