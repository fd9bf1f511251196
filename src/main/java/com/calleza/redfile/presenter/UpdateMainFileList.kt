package com.calleza.redfile.presenter

import android.view.View
import com.bumptech.glide.Glide
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R

/**
 * 更新主页文件列表
 */
class UpdateMainFileList(private val presenter: FileInfoPresenter) : Function1<ArrayList<FileInfo>, kotlin.Unit> {
    override fun invoke(list: ArrayList<FileInfo>) {
        val activity = presenter.view!! as MainActivity
        // The root folder is recognised by its path equalling MyApplication.uidValue, and only
        // there is back hidden.
        if (activity.currentFileInfo!!.path == MyApplication.uidValue) {
            activity.binding.backButton.setVisibility(View.GONE)
        } else {
            activity.binding.backButton.setVisibility(View.VISIBLE)
        }
        if (list.isEmpty()) {
            activity.binding.fileList.setVisibility(View.GONE)
            activity.binding.emptyLayout.setVisibility(View.VISIBLE)
            // Root and subfolders get different empty images and hints; exactly one hint stays
            // visible.
            if (activity.currentFileInfo!!.path == MyApplication.uidValue) {
                Glide.with(activity)
                        .asDrawable()
                        .load(R.drawable.main_no_file)
                        .into(activity.binding.emptyImage)
                activity.binding.folderEmptyHint.setVisibility(View.GONE)
                activity.binding.rootEmptyHint.setVisibility(View.VISIBLE)
            } else {
                Glide.with(activity)
                        .asDrawable()
                        .load(R.drawable.add_no_file)
                        .into(activity.binding.emptyImage)
                activity.binding.folderEmptyHint.setVisibility(View.VISIBLE)
                activity.binding.rootEmptyHint.setVisibility(View.GONE)
            }
        } else {
            activity.binding.fileList.setVisibility(View.VISIBLE)
            activity.binding.emptyLayout.setVisibility(View.GONE)
        }
        // Sorting happens before setList, so the adapter receives the sorted order.
        activity.applySort(list)
        activity.fileListAdapter!!.setList(list)
        //如果多选按钮展示，则重新设置下多选按钮的状态
        if (activity.binding.selectBar.getVisibility() == View.VISIBLE) {
            if (activity.fileListAdapter!!.isAllChecked()) {
                activity.binding.selectAllCheckBox.isChecked = true
                activity.binding.selectAllText.text = activity.getString(R.string.selected_no_all)
            } else {
                activity.binding.selectAllCheckBox.isChecked = false
                activity.binding.selectAllText.text = activity.getString(R.string.selected_all)
            }
            // Option buttons follow whatever checked files the adapter reports after the new list.
            activity.updateOptionButtons(activity.fileListAdapter!!.getCheckedFiles())
        }
        // In selection mode the title count shows 0 after every reload, whatever was checked
        // before.
        if (activity.fileListAdapter!!.selectionMode) {
            activity.binding.titleText.text = activity.getString(R.string.home_select_file, 0)
        } else {
            activity.binding.titleText.text = activity.getString(R.string.app_name)
        }
    }
}
