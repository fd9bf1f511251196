/*
 * Applies a freshly loaded file list to MainActivity. It toggles the navigation bar by whether the
 * current folder is the MyApplication.uidValue root. It switches between the list and an
 * empty-state view, sorts the list and passes it to the adapter, then syncs the select-all
 * controls and the title. The view must be a MainActivity with currentFileInfo and fileListAdapter
 * set.
 */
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
        // The navigation bar is hidden only at the root path; any other folder shows it.
        if (activity.currentFileInfo!!.path == MyApplication.uidValue) {
            activity.binding.rlvNavigationBar.setVisibility(View.GONE)
        } else {
            activity.binding.rlvNavigationBar.setVisibility(View.VISIBLE)
        }
        if (list.isEmpty()) {
            activity.binding.rlvContent.setVisibility(View.GONE)
            activity.binding.llNoFile.setVisibility(View.VISIBLE)
            // An empty root shows main_no_file with the llNoFileText block; an empty subfolder
            // shows add_no_file with tvNoFile instead.
            if (activity.currentFileInfo!!.path == MyApplication.uidValue) {
                Glide.with(activity)
                        .asDrawable()
                        .load(R.drawable.main_no_file)
                        .into(activity.binding.ivNoFile)
                activity.binding.tvNoFile.setVisibility(View.GONE)
                activity.binding.llNoFileText.setVisibility(View.VISIBLE)
            } else {
                Glide.with(activity)
                        .asDrawable()
                        .load(R.drawable.add_no_file)
                        .into(activity.binding.ivNoFile)
                activity.binding.tvNoFile.setVisibility(View.VISIBLE)
                activity.binding.llNoFileText.setVisibility(View.GONE)
            }
        } else {
            activity.binding.rlvContent.setVisibility(View.VISIBLE)
            activity.binding.llNoFile.setVisibility(View.GONE)
        }
        // applySort gets the list before setList, so the adapter receives the sorted order.
        activity.applySort(list)
        activity.fileListAdapter!!.setList(list)
        //如果多选按钮展示，则重新设置下多选按钮的状态
        if (activity.binding.llSelect.getVisibility() == View.VISIBLE) {
            // The checked state is read after setList, so it reflects the new list; the checked
            // files then drive the option buttons.
            if (activity.fileListAdapter!!.isAllChecked) {
                activity.binding.cbSelectAll.isChecked = true
                activity.binding.tvSelectAll.text = activity.getString(R.string.selected_no_all)
            } else {
                activity.binding.cbSelectAll.isChecked = false
                activity.binding.tvSelectAll.text = activity.getString(R.string.selected_all)
            }
            activity.updateOptionButtons(activity.fileListAdapter!!.getCheckedFiles())
        }
        // In selection mode the title uses the select-file string with a fixed count of 0, not the
        // adapter's checked count.
        if (activity.fileListAdapter!!.selectionMode) {
            activity.binding.tvTitle.text = activity.getString(R.string.home_select_file, 0)
        } else {
            activity.binding.tvTitle.text = activity.getString(R.string.app_name)
        }
    }
}
