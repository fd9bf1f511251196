/*
 * Queries MediaStore for external videos and groups them into VirtualFolder entries by formatted
 * modification date. Rows with an empty or missing path are skipped; the rest become FileInfo
 * records. A record is checked when its path matches one in the selected list. The folders are
 * sorted with SortComparator(1).
 */
package com.calleza.redfile.presenter

import android.provider.MediaStore
import android.text.TextUtils
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.bean.VirtualFolder
import app.crypto.ToastHolder
import java.io.File

class VideoFolderLoader(private val presenter: FileSizePresenter):(ArrayList<FileInfo>) -> ArrayList<VirtualFolder> {
    override fun invoke(selectedFiles: ArrayList<FileInfo>): ArrayList<VirtualFolder> {

        val list = arrayListOf<VirtualFolder>()
        val rawVideoList = arrayListOf<FileInfo>()
        val cursor = MyApplication.applicationContext!!.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            ToastHolder.projection,
            null, null, null
        )
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                // Empty paths and paths to files no longer on disk are dropped before any other
                // column is read.
                if (TextUtils.isEmpty(videoPath) || !File(videoPath).exists()) {
                    continue
                }
                val videoTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                val videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                val videoModifiedDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED))
                val videoFile = File(videoPath)
                var fileInfo = FileInfo()
                fileInfo.path = videoPath
                if (TextUtils.isEmpty(videoTitle)) {
                    fileInfo.name = videoFile.name
                } else {
                    fileInfo.name = videoTitle
                }
                fileInfo.size = videoFile.length()
                // DATE_MODIFIED is scaled by 1000 to match lastModified's milliseconds, for
                // example 5 becomes 5000. A zero value falls back to the file's own lastModified.
                if (videoModifiedDate == 0L) {
                    fileInfo.modifiedTime = videoFile.lastModified()
                } else {
                    fileInfo.modifiedTime = videoModifiedDate * 1000
                }
                fileInfo.videoDuration = videoDuration
                var suffixIndex = videoFile.name.lastIndexOf(".")
                // Requiring > 0 means a name with no dot (-1) or only a leading dot (0) gets no
                // suffix. "clip.mp4" gives ".mp4".
                if (suffixIndex > 0) {
                    fileInfo.suffix = videoFile.name.substring(suffixIndex)
                }
                rawVideoList.add(fileInfo)
            }
            cursor.close()
        }
        for (videoInfo in rawVideoList) {
            //检查是否已经被选中
            videoInfo.isCheck = false
            // Matching is by path string, with a linear scan of selectedFiles for each video.
            for (videoInfo1 in selectedFiles) {
                if (videoInfo.path == videoInfo1.path) {
                    videoInfo.isCheck = true
                    break
                }
            }
            val date = ToastHolder.formatDate(videoInfo.modifiedTime)
            // A linear search looks for a folder with the same date string. position ends at that
            // folder's index, or at list.size when none matches and a new folder is appended.
            var position = 0
            var isFound = false
            for (vf in list) {
                if (vf.date == date) {
                    isFound = true
                    break
                }
                position++
            }
            var virtualFolder:VirtualFolder? = null
            if (isFound) {
                virtualFolder = list[position]
            } else {
                virtualFolder = VirtualFolder()
                virtualFolder.date = date
                // A new folder starts as all selected, and any unchecked video added to it clears
                // the flag. The flag stays true only if every video in the folder is checked.
                virtualFolder.isSelectedAll = true
                list.add(virtualFolder)
            }
            virtualFolder!!.fileInfos.add(videoInfo)
            if (!videoInfo.isCheck) {
                virtualFolder?.isSelectedAll = false
            }

        }
        list.sortWith(SortComparator(1))
        return list
    }
}
