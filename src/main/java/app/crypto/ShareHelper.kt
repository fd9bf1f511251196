/*
 * Helpers that read this app's version name and send a file to other apps through an ACTION_SEND
 * intent, plus two fixed lists of package and activity names for messaging apps.
 */
package app.crypto

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.calleza.redfile.bean.FileInfo

import java.io.File

object ShareHelper {

    @JvmField
    val sharePackages = listOf(
        "com.tencent.mobileqq",
        "com.tencent.tim",
        "com.tencent.mm",
        "com.tencent.wework",
        "com.alibaba.android.rimet",
        "com.taou.maimai",
        "com.immomo.momo",
        "com.p1.mobile.putong"
    )

    /**
     * Eight entries listed in the same order as sharePackages; the first two entries are the same
     * activity name.
     */
    @JvmField
    val shareActivities = listOf(
        "com.tencent.mobileqq.activity.JumpActivity",
        "com.tencent.mobileqq.activity.JumpActivity",
        "com.tencent.mm.ui.tools.ShareImgUI",
        "com.tencent.wework.launch.AppSchemeLaunchActivity",
        "com.alibaba.android.rimet.biz.BokuiActivity",
        "com.taou.maimai.activity.ShareToActivity",
        "com.immomo.momo.feed.activity.SharePublishFeedActivity",
        "com.p1.mobile.putong.ui.messages.SelectContactAct"
    )


    @JvmStatic
    fun getVersionName(context: Context): String {
        var versionName = ""
        try {
            // Returns an empty string when the package lookup fails or when the version name is
            // null.
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    @JvmStatic
    fun shareFile(context: Context, fileInfo: FileInfo) {
        val file = File(fileInfo.path)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = ToastHolder.getMimeType(file)

        var uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared in the manifest, or getUriForFile throws. The grant flags let the receiving
            // app open the content URI.
            uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // NEW_TASK lets this call start the activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        context.startActivity(intent)
    }
}
