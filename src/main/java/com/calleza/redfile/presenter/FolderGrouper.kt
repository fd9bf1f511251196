/*
 * Builds the date-grouped picture list in two passes. The first pass turns each image-store row
 * whose file still exists into a FileInfo. The second marks each entry checked when its path
 * matches the checked list, and files it under a folder keyed by its formatted date. The folders
 * are then sorted with SortComparator(0). A folder's isSelectedAll starts true and becomes false
 * as soon as one of its files is unchecked.
 */
package com.calleza.redfile.presenter

import android.provider.MediaStore
import android.text.TextUtils
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.bean.VirtualFolder
import app.crypto.ToastHolder
import java.io.File

// Scans the image store and groups the images into date folders, marking those already checked
class FolderGrouper(private val presenter: FileListPresenter) : (ArrayList<FileInfo>) -> ArrayList<VirtualFolder> {
    override fun invoke(checked: ArrayList<FileInfo>): ArrayList<VirtualFolder> {
        val folders = ArrayList<VirtualFolder>()
        val scanned = ArrayList<FileInfo>()
        val cr = MyApplication.applicationContext!!.contentResolver
        // With a null cursor, scanned stays empty and an empty folder list is returned.
        val cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ToastHolder.projection, null, null, null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // Rows with an empty path or a missing file are skipped, so store entries for
                // deleted files never reach a folder.
                if (!TextUtils.isEmpty(path) && File(path).exists()) {
                    val name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                    val date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                    val f = File(path)
                    val info = FileInfo()
                    info.path = path
                    info.name = if (TextUtils.isEmpty(name)) f.name else name
                    info.size = f.length()
                    // the store keeps seconds; fall back to the file's own time when missing
                    info.modifiedTime = (if (date == 0L) f.lastModified() else date * 1000)
                    val suffixIndex = f.name.lastIndexOf(".")
                    // Index must be above 0, so "a.jpg" gives ".jpg" while ".nomedia" or "readme"
                    // get no suffix.
                    if (suffixIndex > 0) {
                        info.suffix = f.name.substring(suffixIndex)
                    }
                    scanned.add(info)
                }
            }
            cursor.close()
        }
        for (info in scanned) {
            info.isCheck = false
            // This is a linear search for each image, so the cost grows with the number of images
            // times the number of checked entries.
            for (checkedInfo in checked) {
                if (info.path == checkedInfo.path) {
                    info.isCheck = true
                    break
                }
            }
            val date = ToastHolder.formatDate(info.modifiedTime)
            // Folders are matched on the exact date text, so two files share a folder only when
            // formatDate gives them the same string.
            var folder = folders.find { it.date.equals(date, ignoreCase = false) }
            if (folder == null) {
                folder = VirtualFolder()
                folder.date = date
                folder.isSelectedAll = true
                folders.add(folder)
            }
            folder.fileInfos.add(info)
            if (!info.isCheck) {
                folder.isSelectedAll = false
            }
        }
        folders.sortWith(SortComparator(0))
        return folders
    }
}
