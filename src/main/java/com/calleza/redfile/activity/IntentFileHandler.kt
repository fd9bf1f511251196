/*
 * Takes an incoming Intent's data URI, copies its content into the external cache under the source
 * file's name, and turns the copy into a FileInfo stored on the dialog activity. Unencrypted files
 * (encryptType 0) go on to EncFileStep1Activity as a one-item list and all others to
 * DecFileStep1Activity, both flagged with outFile. Oversized, missing or unreadable input shows a
 * shared toast instead. The activity is finished once handling ends, including after an error
 * toast.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R
import filters.DirFilter
import app.crypto.FileUtils
import app.crypto.ToastHolder
import java.io.File
import java.io.FileOutputStream

class IntentFileHandler(private val activity: OutSideFileDialogActivity)
    : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.data?.let { uri ->
            val filePath = if ("content".equals(uri.scheme, ignoreCase = true)) {
                if (Build.VERSION.SDK_INT >= 30) {
                    FileUtils.getPathFromUri(activity, uri)
                }
                else {
                    FileUtils.getPathFromUri(activity, uri)
                }
            }
            else if ("file".equals(uri.scheme, ignoreCase = true)) {
                uri.path
            }
            else {
                null
            }
            val fileName = filePath?.let(::File)?.name ?: ""
            var file: File? = null

            // Copy the shared content into the external cache so it can be handled as a plain file
            try {
                // If openInputStream returns null, file stays null; any exception is printed and
                // also leaves file null, which the path check below turns into a not-found toast.
                file = activity.contentResolver.openInputStream(uri)?.use { input ->
                    File(activity.externalCacheDir, fileName).also {
                        FileOutputStream(it).use { output -> input.copyTo(output) }
                    }
                }
            } catch (it: Exception) {
                it.printStackTrace()
            }

            // The limit is 100 * 1024 * 1024 = 104,857,600 bytes; a missing copy counts as 0 and
            // passes.
            val fileSizeInvalid = (file?.length() ?: 0) >= 100 * 1024 * 1024

            if (fileSizeInvalid) {
                // file is non-null here because a null copy measures 0 bytes and cannot reach this
                // branch.
                FileUtils.deleteIfExists(file!!)

                activity.getString(R.string.file_size_over).showToast()

                activity.finish()

                // Returns from invoke itself, since finish has already been called just above.
                return
            }

            val path = file?.path

            if (path == null) {
                activity.getString(R.string.file_no_exist_error).showToast()

                return@let
            }

            if (path == "overlength") {
                activity.getString(R.string.file_size_over).showToast()

                return@let
            }

            val tempFile = File(path)

            val exists = tempFile.exists()

            if (!exists) {
                activity.getString(R.string.file_no_exist_error).showToast()

                return@let
            }

            val fileInfo = FileInfo()

            fileInfo.uri = uri

            fileInfo.name = tempFile.name

            fileInfo.path = tempFile.path

            fileInfo.size = tempFile.length()

            fileInfo.isDirectory = tempFile.isDirectory

            fileInfo.modifiedTime = tempFile.lastModified()

            if (tempFile.isDirectory) {
                fileInfo.childItem = tempFile.listFiles(DirFilter(1)).size
            }
            else {
                // The suffix starts at the first dot: "a.tar.gz" gives ".tar.gz", while ".hidden"
                // (dot at index 0) and names without a dot give an empty suffix.
                val index = tempFile.name.indexOf(".")

                if (index > 0) {
                    fileInfo.suffix = tempFile.name.substring(index)
                }
                else {
                    fileInfo.suffix = ""
                }

                // The encryption type is read from the copied file's contents; a directory never
                // gets it set here.
                fileInfo.encryptType = app.crypto.RedFileHeader.encType(tempFile)
            }

            activity.fileInfo = fileInfo

            if (fileInfo.encryptType == 0) {
                val nextIntent = Intent(this.activity, EncFileStep1Activity::class.java)

                val fileList = ArrayList<FileInfo>()

                fileList.add(activity.fileInfo!!)

                nextIntent.putParcelableArrayListExtra("fileInfos", fileList)

                nextIntent.putExtra("outFile", true)

                activity.startActivity(nextIntent)
            }
            else {
                val nextIntent = Intent(this.activity, DecFileStep1Activity::class.java)

                nextIntent.putExtra("fileInfo", activity.fileInfo)

                nextIntent.putExtra("outFile", true)

                activity.startActivity(nextIntent)
            }
        }

        // Runs after every branch inside let, including the return@let cases, and also when the
        // intent carries no data URI.
        activity.finish()
    }

    // Reuses one shared toast instance, creating it on first use
    private fun String.showToast() {
        val current = ToastHolder.toast

        if (current != null) {
            current.setText(this)
        }
        else {
            // The toast is created against the application context rather than the activity, then
            // stored in ToastHolder for later calls to reuse.
            val toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)

            ToastHolder.toast = toast

            toast!!.setText(this)
        }

        ToastHolder.toast!!.show()
    }

}
