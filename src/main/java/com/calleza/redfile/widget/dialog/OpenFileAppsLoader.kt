/*
 * Finds the installed activities that can view the dialog's file and returns them as AppInfo
 * entries. It builds a VIEW intent carrying the file's URI and MIME type, asks PackageManager
 * which activities resolve it, and drops the unwanted entries.
 */
package com.calleza.redfile.widget.dialog

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.calleza.redfile.bean.AppInfo
import app.crypto.ShareHelper
import app.crypto.ToastHolder
import java.io.File

class OpenFileAppsLoader(private val dialog: FileOpenDialog) : (Int) -> ArrayList<AppInfo> {

    override fun invoke(value: Int): ArrayList<AppInfo> {
        val packages = ShareHelper.sharePackages
        val file = File(dialog.fileInfo.path)
        val intent = Intent("android.intent.action.VIEW")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val type = ToastHolder.getMimeType(file)
        val uri: Uri
        // From API 24 a FileProvider content URI replaces the file URI. Its authority is the
        // package name plus .fileprovider, and the two grant flags give the receiving app read and
        // write access to it.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(dialog.context, "${dialog.context.packageName}.fileprovider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, type)
        val apps: ArrayList<AppInfo> = ArrayList()
        val packageManager: PackageManager = dialog.context.packageManager
        val resInfos: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
        if (resInfos.size != 0) {
            for (info in resInfos) {
                val an = info.loadLabel(packageManager).toString()
                val activityInfo: ActivityInfo = info.activityInfo
                val pn = activityInfo.packageName
                val ain = activityInfo.name
                // Entries from the hard-coded package, compared ignoring case, are skipped, as are
                // entries whose label contains the given literal. The remaining entries keep the
                // query's order.
                if (pn.equals("com.calleza.redfile", ignoreCase = true) || an.contains(
                                "发送")
                ) {
                    continue
                } else {
                    apps.add(AppInfo(an, pn, ain, info.loadIcon(packageManager)))
                }
            }
        }
        // The list is empty when nothing resolves the intent.
        return apps
    }
}
