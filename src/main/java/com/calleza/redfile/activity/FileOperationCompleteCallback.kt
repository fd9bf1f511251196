/*
 * Finishes an encrypt or decrypt run by moving the finished temp file onto its target path and
 * switching the screen from progress to result. Mode 0 treats the activity as
 * DecFileStep2Activity, and any other mode as EncFileStep2Activity; a mismatched activity throws
 * ClassCastException. Both handlers follow the same order: rename, set the timestamp, set the
 * activity flag, scan the media, show the file icon and its name and size, restyle the title and
 * action button, post event 20000 with the final path, then build an operation record map. A
 * failed rename skips all of this and only reports the error.
 */
package com.calleza.redfile.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.widget.EncDecProgressView
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.fileicon.FileIcon168View
import com.calleza.redfile.R
import app.crypto.ConfigHolder
import app.crypto.FileUtils
import callback.ProgressCallback
import java.io.File
import java.util.HashMap

/** 文件操作（加密/解密）完成后的统一回调 */
class FileOperationCompleteCallback(
    private val tempFile: File,
    private val tagFile: File,
    private val activity: BaseActivity<*>,
    private val mode: Int
) : ProgressCallback {
    override fun onComplete() {
        when (mode) {
            0 -> {
                val decActivity = activity as DecFileStep2Activity
                handleDecryptComplete(decActivity, tempFile, tagFile)
            }
            else -> {
                val encActivity = activity as EncFileStep2Activity
                handleEncryptComplete(encActivity, tempFile, tagFile)
            }
        }
    }

    private fun handleDecryptComplete(activity: DecFileStep2Activity, tempFile: File, tagFile: File) {
        // `File.renameTo` signals failure by returning false rather than by throwing. This makes
        // the else branch the only failure path.
        if (tempFile.renameTo(tagFile)) {
            // Dividing and then multiplying by 1000 drops the milliseconds, so 12345678 becomes
            // 12345000.
            tagFile.setLastModified(System.currentTimeMillis() / 1000L * 1000L)
            activity.isDecrypted = true
            // The scan runs after the rename so that it sees the final name, not the temp file.
            FileUtils.scanMediaFile(activity, tagFile)
            (activity.binding.d as EncDecProgressView).progressBar.setAnimRun(false)
            (activity.binding.d as EncDecProgressView).setVisibility(View.GONE)
            (activity.binding.e as FileIcon168View).setVisibility(View.VISIBLE)
            // The FileInfo is assigned to decryptedFile before the `!!` reads on the lines below.
            val decFile = FileUtils.fileToFileInfo(tagFile).also { activity.decryptedFile = it }
            (activity.binding.e as FileIcon168View).setFileInfoAnim(decFile)
            (activity.binding.f as MarqueeTextView).setText(activity.decryptedFile!!.name)
            (activity.binding.g as TextView).setText(FileUtils.formatFileSize(activity.decryptedFile!!.size))
            (activity.titleBinding.c as ImageView).setVisibility(View.VISIBLE)
            (activity.titleBinding.d_2 as ImageView).setVisibility(View.VISIBLE)
            (activity.titleBinding.e as TextView).setText("解密完成")
            (activity.binding.h as TextView).setBackgroundResource(R.drawable.selector_btn_meun_bg_red)
            (activity.binding.h as TextView).setTextColor(activity.resources.getColor(R.color.white))
            (activity.binding.h as TextView).setText("打开")
            // The event carries tagFile's path, the file's final location after the rename.
            ConfigHolder.post(CommonEvent(20000, tagFile.path))
            // The shared static instance is created only while it is still null; later calls reuse
            // it.
            if (com.google.gson.internal.e_2.c == null) {
                com.google.gson.internal.e_2.c = com.google.gson.internal.e_2(23)
            }
            // 解密操作记录参数
            val userId = activity.acctLogged
            val map = HashMap<String, String>()
            // A typeId of "1" marks a decrypt record, and the encrypt handler uses "0". The
            // decrypt record fills the decryption fields and leaves the encryption counts empty.
            map["typeId"] = "1"
            MyApplication.applicationContext!!
            map["deviceId"] = "11111111-2222-3333-4444-555555555555"
            map["platformType"] = "android"
            map["operatorSite"] = "android"
            map["containLink"] = ""
            map["encryptType"] = ""
            map["encryptCount"] = ""
            map["decryptionType"] = "decryptionType"
            map["decryptionNum"] = "1"
            map["operate"] = ""
            map["operatorCount"] = ""
            map["userName"] = userId
        } else {
            // On a failed rename, none of the result views are shown.
            activity.showErrorAndFinish(null)
        }
    }

    private fun handleEncryptComplete(activity: EncFileStep2Activity, tempFile: File, tagFile: File) {
        if (tempFile.renameTo(tagFile)) {
            tagFile.setLastModified(System.currentTimeMillis() / 1000L * 1000L)
            // The file is only marked ready to share once the rename has succeeded.
            activity.shareDirect = true
            FileUtils.scanMediaFile(activity, tagFile)
            activity.binding.epvProgress.progressBar.setAnimRun(false)
            activity.binding.epvProgress.setVisibility(View.GONE)
            activity.binding.fivIcon.setVisibility(View.VISIBLE)
            // Stored on the activity first, so the fileInfo!! reads below cannot be null.
            val encInfo = FileUtils.fileToFileInfo(tagFile).also { activity.fileInfo = it }
            activity.binding.fivIcon.setFileInfoAnim(encInfo)
            activity.binding.tvFileName.setText(activity.fileInfo!!.name)
            activity.binding.tvFileSize.setText(FileUtils.formatFileSize(activity.fileInfo!!.size))
            (activity.titleBinding.ivBack as ImageView).setVisibility(View.VISIBLE)
            (activity.titleBinding.ivRight as ImageView).setVisibility(View.VISIBLE)
            (activity.titleBinding.tvTitle as TextView).setText("加密完成")
            activity.binding.tvShare.setBackgroundResource(R.drawable.selector_btn_meun_bg_red)
            activity.binding.tvShare.setTextColor(activity.resources.getColor(R.color.white))
            activity.binding.tvShare.setText("分享")
            // Both handlers post the same event code, and only the path distinguishes the two
            // runs.
            ConfigHolder.post(CommonEvent(20000, tagFile.path))
            // An encType of 0 selects the first label; every other value selects the second.
            val encType = if (activity.encType == 0) "普通" else "高级"
            if (com.google.gson.internal.e_2.c == null) {
                com.google.gson.internal.e_2.c = com.google.gson.internal.e_2(23)
            }
            // 加密操作记录参数
            val userId = activity.acctLogged!!
            val map = HashMap<String, String>()
            // The encrypt record is the mirror of the decrypt one: it fills the encryption type
            // and counts, and leaves the decryption fields empty.
            map["typeId"] = "0"
            MyApplication.applicationContext!!
            map["deviceId"] = "11111111-2222-3333-4444-555555555555"
            map["platformType"] = "android"
            map["operatorSite"] = "android"
            map["containLink"] = ""
            map["encryptType"] = encType
            map["encryptCount"] = "1"
            map["decryptionType"] = ""
            map["decryptionNum"] = ""
            map["operate"] = ""
            map["operatorCount"] = "1"
            map["userName"] = userId
        } else {
            // Only the failure message is shown here, and the progress view is left as it was.
            activity.showEncryptFailed()
        }
    }
}
