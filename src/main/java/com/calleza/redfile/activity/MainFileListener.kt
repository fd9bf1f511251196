/*
 * Reacts to events from MainActivity's file list. Checkbox changes resync the select-all box, its
 * label, the title count and the option buttons. A per-file option maps an integer code to opening
 * the file, launching EncFileStep1Activity or DecFileStep1Activity, sharing, renaming or deleting.
 */
package com.calleza.redfile.activity

import android.content.Intent
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.listener.OnFileCheckedListener
import com.calleza.redfile.listener.OnFileOptionListener
import com.calleza.redfile.widget.dialog.FileOpenDialog
import com.calleza.redfile.R
import app.crypto.ShareHelper

class MainFileListener(val activity: MainActivity) : OnFileCheckedListener, OnFileOptionListener {

    override fun OnCheckedChange() {
        // When every file is checked, the box is ticked and the label switches to selected_no_all;
        // otherwise the box is cleared and the label shows selected_all.
        if (activity.fileListAdapter!!.isAllChecked) {
            activity.binding.cbSelectAll.isChecked = true
            activity.binding.tvSelectAll.text = activity.getString(R.string.selected_no_all)
        } else {
            activity.binding.cbSelectAll.isChecked = false
            activity.binding.tvSelectAll.text = activity.getString(R.string.selected_all)
        }

        val checkedFileList = activity.fileListAdapter!!.getCheckedFiles()
        // The checked count fills the home_select_file format, so with 2 checked files the title
        // is formatted with 2.
        activity.binding.tvTitle.text = activity.getString(R.string.home_select_file, checkedFileList.size)
        activity.updateOptionButtons(checkedFileList)
    }

    override fun optionEvent(opt: Int, fileInfo: FileInfo) {

        // Codes are 0 open, 1 and 2 the two step-one screens, 3 share, 4 rename and 5 delete; any
        // other value does nothing.
        when (opt) {
            3 -> {
                ShareHelper.shareFile(activity.applicationContext, fileInfo)
            }
            5 -> {
                // The single file is wrapped in a one-element list, since showDeleteDialog takes a
                // list.
                val fileList: ArrayList<FileInfo> = arrayListOf()
                fileList.add(fileInfo)
                activity.showDeleteDialog(fileList)
            }
            4 -> {
                activity.showRenameDialog(fileInfo)
            }
            1 -> {
                val fileList: ArrayList<FileInfo> = arrayListOf()
                fileList.add(fileInfo)
                val toStepOne = Intent(activity, EncFileStep1Activity::class.java)
                // The extra key "fileInfos" carries a list here, while code 2 sends a single file
                // under "fileInfo".
                toStepOne.putParcelableArrayListExtra("fileInfos", fileList)
                activity.startActivity(toStepOne)

            }
            2 -> {
                val toStepOne = Intent(activity, DecFileStep1Activity::class.java)
                toStepOne.putExtra("fileInfo", fileInfo)
                activity.startActivity(toStepOne)
            }
            0 -> {
                FileOpenDialog(activity, fileInfo).show()
            }
        }

    }

}
