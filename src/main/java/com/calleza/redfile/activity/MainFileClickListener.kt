/*
 * Handles taps on the main screen's path bar and file list, choosing the list by mode. Each branch
 * that changes directory sets activity.currentFileInfo first. It then calls updatePathBar with
 * MyApplication.uidValue and the presenter's writeFileText with the search keyword, and both read
 * that field back. A file row can instead unpack a plain zip through an RxJava chain tied to the
 * presenter, or hand its FileInfo to one of two activities under the "fileInfo" extra. The
 * activity's adapters, pathList and presenter must already be set, because they are read with !!
 * and throw otherwise.
 */
package com.calleza.redfile.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Intent
import android.view.View
import com.calleza.redfile.MyApplication
import com.calleza.redfile.R
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.DismissAction
import com.calleza.redfile.presenter.MainErrorHandler
import com.calleza.redfile.presenter.MainPermissionHandler
import com.calleza.redfile.presenter.UnzipProgressShower
import com.calleza.redfile.presenter.Unzipper
import app.crypto.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.calleza.redfile.widget.dialog.FileOptionsDialog
import java.io.File

class MainFileClickListener(
    val activity: MainActivity,
    val mode: Int     // 0 = path bar item, any other value = file list item
) : OnItemClickListener, OnItemChildClickListener {

    override fun onItemClick(parent: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (mode == 0) {
            // Path bar: open the directory built from the segments up to the clicked one
            if (position == activity.pathList!!.size - 1) {
                return
            }
            val pathStr = StringBuilder()
            // Segments 0 through position are joined by File.separatorChar, with none after the
            // last; segments a, b, c and position 1 give a/b where the separator is a slash.
            for (i in 0..position) {
                if (i == position) {
                    pathStr.append(activity.pathAdapter!!.data[i] as String)
                } else {
                    pathStr.append(activity.pathAdapter!!.data[i] as String).append(File.separatorChar)
                }
            }
            activity.currentFileInfo = FileUtils.fileToFileInfo(File(pathStr.toString()))
            val uid = MyApplication.uidValue!!
            activity.updatePathBar(activity.currentFileInfo!!, uid)
            activity.presenter!!.writeFileText(activity.currentFileInfo!!, activity.searchKeyword)
        } else {
            // File list: open a directory, unpack a plain zip, or show / decrypt a file
            if (activity.fileListAdapter!!.selectionMode) {
                return
            }
            // A null row returns without opening anything.
            val fileInfo = activity.fileListAdapter!!.data[position] as FileInfo? ?: return
            if (fileInfo.isDirectory()) {
                activity.currentFileInfo = fileInfo
                val uid = MyApplication.uidValue!!
                activity.updatePathBar(activity.currentFileInfo!!, uid)
                activity.presenter!!.writeFileText(activity.currentFileInfo!!, activity.searchKeyword)
            } else if (fileInfo.encryptType == 0) {
                // Only unencrypted files get here. The suffix includes its dot and is compared
                // ignoring case, so .ZIP matches too.
                if (fileInfo.suffix.equals(".zip", ignoreCase = true)) {
                    val presenter = activity.presenter!!
                    // Unpack into a directory named after the archive path without its extension
                    val unzipDir = File(fileInfo.path.substring(0, fileInfo.path.lastIndexOf(".")))
                    val uniqueUnzipDir = FileUtils.getUniqueFile(unzipDir)

                    // Unzipper runs on an io thread and the presenter handlers on the main thread.
                    // The returned disposable is kept in presenter.disposables.
                    Observable.just(fileInfo)
                        .map(Unzipper(fileInfo, uniqueUnzipDir))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(UnzipProgressShower(presenter))
                        .subscribe(
                            MainPermissionHandler(presenter),
                            MainErrorHandler(presenter),
                            DismissAction(presenter)
                        ).let { presenter.disposables!!.add(it) }
                } else {
                    val intent = Intent(activity, FileInfoActivity::class.java)
                    intent.putExtra("fileInfo", fileInfo)
                    activity.startActivity(intent)
                }
            } else {
                // Any non-zero encryptType opens DecFileStep1Activity instead, with the same
                // extra.
                val intent = Intent(activity, DecFileStep1Activity::class.java)
                intent.putExtra("fileInfo", fileInfo)
                activity.startActivity(intent)
            }
        }
    }

    // The option icon of a row opens that file's options sheet; nothing opens in selection mode.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.iv_option && !activity.fileListAdapter!!.selectionMode) {
            FileOptionsDialog(activity, activity.fileListAdapter!!.data[position], MainFileListener(activity)).show()
        }
    }
}
