/*
 * Routes callbacks from several Android and library listener interfaces into one object. The
 * constructor's kind picks a branch, and target is cast to whatever type that branch expects.
 * Focus changes adjust a search bar or a text field. An activity result decides whether the splash
 * screen moves on. Content committed from the keyboard is wrapped and handed to a view. Refresh
 * callbacks feed selected media to presenters, and item clicks launch a chosen app to share text
 * or open a file. A kind paired with a target of the wrong type fails at the first unchecked cast.
 */
package app.callback

import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import androidx.core.view.ContentInfoBuilderCompat31
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompatImpl
import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.search.SearchBar
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.activity.SplashActivity
import com.calleza.redfile.bean.AppInfo
import com.calleza.redfile.fragment.ImageFragment
import com.calleza.redfile.fragment.VideoFragment
import com.calleza.redfile.presenter.FileListPresenter
import com.calleza.redfile.presenter.FileSizePresenter
import com.calleza.redfile.widget.dialog.FileOpenDialog
import com.calleza.redfile.widget.dialog.ShareDialog

import callback.ViewAction

import java.io.File

// One listener object shared by several callers; [kind] selects which branch runs.
class CallbackDispatcher(
    val kind: Int,
    val target: Any?,
) : ViewAction, ActivityResultCallback<Any?>, com.chad.library.adapter.base.listener.OnItemClickListener {

    fun onFocusChanged(hasFocus: Boolean) {
        // Kind 1 expects a search bar. Every other kind treats target as a text field, so a wrong
        // pairing throws at the cast.
        when (kind) {
            1 -> (target as SearchBar).setFocusableInTouchMode(hasFocus)
            else -> {
                val textField = target as com.google.android.material.textfield.h_2
                val f: TextView? = textField.h
                // Importance changes only when the field's text view exists and has input type 0.
                // For example, hasFocus true sets 2 and false sets 1.
                if (f != null && f.getInputType() == 0) {
                    val importance = if (hasFocus) 2 else 1
                    textField.d_2.setImportantForAccessibility(importance)
                }
            }
        }
    }

    override fun onActivityResult(output: Any?) {
        val result = output as ActivityResult
        val activity = target as SplashActivity
        // Result code -1 counts as success: a toast, a start of MainActivity, then finish() so the
        // splash activity closes. Any other code only shows a different toast and leaves the
        // splash activity open.
        if (result.resultCode == -1) {
            Toast.makeText(activity, "\u9501\u5c4f\u5bc6\u7801\u9a8c\u8bc1\u6210\u529f", 0).show()
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        } else {
            Toast.makeText(activity, "\u9501\u5c4f\u5bc6\u7801\u9a8c\u8bc1\u5931\u8d25", 0).show()
        }
    }

    // Takes read permission on the committed content if asked to, then passes it to the view.
    fun commitContent(
        inputContentInfo: com.google.gson.internal.f_2,
        i: Int,
        bundle: Bundle?,
    ): Boolean {
        // opts begins as the caller's bundle. It is copied before the extra is added, so the
        // caller's own bundle is never modified.
        var opts = bundle
        // The request is made only on API 25 and above, and only when bit 1 of i is set. If the
        // request throws, the method returns false and nothing is delivered to the view.
        if (Build.VERSION.SDK_INT >= 25 && (i and 1) != 0) {
            try { (inputContentInfo.b as InputContentInfoCompatImpl).requestPermission() }
            catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The wrapped platform object goes into the extras under the androidx key, beside any
            // extras the caller passed.
            val parcelable = (inputContentInfo.b as InputContentInfoCompatImpl).inputContentInfo as Parcelable
            opts = if (opts == null) Bundle() else Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        // The clip carries the content's description and a single item holding its content URI.
        val data = ClipData(
            (inputContentInfo.b as InputContentInfoCompatImpl).description,
            ClipData.Item((inputContentInfo.b as InputContentInfoCompatImpl).contentUri),
        )
        val contentInfoImpl = inputContentInfo.b as InputContentInfoCompatImpl
        // From API 31 the platform-backed builder is used. Below that, a plain builder is filled
        // with the same clip and the same value 2, so both paths describe the content alike.
        val builder: androidx.core.view.e_2 =
            if (Build.VERSION.SDK_INT >= 31) {
                ContentInfoBuilderCompat31(data, 2)
            } else {
                androidx.core.view.f_2().apply {
                    this.b = data
                    this.c = 2
                }
            }
        builder.n(contentInfoImpl.linkUri)
        builder.setExtras(opts)
        // performReceiveContent returns whatever content the view did not consume. A null result
        // therefore means everything was taken, and the method reports true.
        return ViewCompat.performReceiveContent(target as View, builder.c()) == null
    }

    override fun perform(view: View): Boolean =
        (target as BottomSheetDragHandleView).c()

    fun onFilesSelected(layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        // Kind 4 sends the activity's selected images to an image fragment's list presenter. Any
        // other kind sends selected videos to a video fragment's size presenter. Both branches
        // need the fragment attached to an AddFilesEncDecActivity and already holding a presenter,
        // otherwise the cast or the !! throws.
        when (kind) {
            4 -> {
                val fragment = target as ImageFragment
                val activity: FragmentActivity? = fragment.activity
                val list = (activity as AddFilesEncDecActivity).selectedImages
                val presenter = fragment.presenter!!
                (presenter as FileListPresenter).loadGlobalList(list)
            }
            else -> {
                val fragment = target as VideoFragment
                val activity: FragmentActivity? = fragment.activity
                val list = (activity as AddFilesEncDecActivity).selectedVideos
                val presenter = fragment.presenter!!
                (presenter as FileSizePresenter).computeTotalSize(list)
            }
        }
    }

    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Kind 6 shares text through the tapped app, and any other kind opens the dialog's file
        // with it. In both branches, i indexes the adapter's data, so it must be in range, and the
        // AppInfo's package and main class names must be non-null.
        when (kind) {
            6 -> {
                val dialog = target as ShareDialog
                val appAdapter = dialog.adapter!!
                val info = appAdapter.data[i] as AppInfo
                // An explicit SEND intent is aimed at the chosen app's main class and carries the
                // dialog's share content as plain text. The dialog is dismissed after
                // startActivity, and only if it is still showing.
                val intent = Intent("android.intent.action.SEND")
                val packageName = info.packageName!!
                val mainClassName = info.mainClassName!!
                intent.component = ComponentName(packageName, mainClassName)
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.TEXT", dialog.shareContent)
                intent.flags = 268435456
                dialog.context.startActivity(intent)
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            else -> {
                val dialog = target as FileOpenDialog
                val appAdapter = dialog.adapter!!
                val info = appAdapter.data[i] as AppInfo
                val path = dialog.fileInfo.path
                val file = File(path)
                val intent = Intent("android.intent.action.VIEW")
                intent.addFlags(268435456)
                val packageName = info.packageName!!
                val mainClassName = info.mainClassName!!
                intent.component = ComponentName(packageName, mainClassName)
                // The MIME type is derived from the file and set together with the URI below,
                // because setting them together keeps both on the intent.
                val mimeType = app.crypto.ToastHolder.getMimeType(file)
                // From API 24 the file is exposed through this app's FileProvider, whose authority
                // is the package name plus ".fileprovider" (package a.b gives a.b.fileprovider).
                // Older versions use a plain file URI.
                val uri: Uri =
                    if (Build.VERSION.SDK_INT >= 24) {
                        FileProvider.getUriForFile(dialog.context, "${dialog.context.packageName}.fileprovider", file)
                    } else {
                        Uri.fromFile(file)
                    }
                intent.addFlags(3)
                val targetPackage = info.packageName
                val context: Context = dialog.mContext
                // The URI permission is granted explicitly to the chosen package before the intent
                // is started.
                context.grantUriPermission(targetPackage, uri, 3)
                intent.setDataAndType(uri, mimeType)
                intent.flags = 268435456
                context.startActivity(intent)
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }
}
