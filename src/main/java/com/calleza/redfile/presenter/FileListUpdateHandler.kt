/*
 * Applies a loaded file list to MainActivity. It hides the navigation bar when the current
 * folder's path equals MyApplication.uidValue and shows either an empty-state image or the list.
 * It then gives the list and search text to the adapter and refreshes the select-all controls and
 * the title.
 */
package com.calleza.redfile.presenter

import android.view.View
import com.bumptech.glide.Glide
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R

class FileListUpdateHandler(
    private val presenter: FileInfoPresenter,
    private val text: String
) : (ArrayList<FileInfo>?) -> Unit

 {
    override fun invoke(fileArrayList: ArrayList<FileInfo>?) {
        // A null result leaves the screen unchanged.
        if (fileArrayList != null) {
            val activity = presenter.view!! as MainActivity
            // currentFileInfo must be set, or this throws.
            if (activity.currentFileInfo!!.path == MyApplication.uidValue) {
                activity.binding.rlvNavigationBar.visibility = View.GONE
            } else {
                activity.binding.rlvNavigationBar.visibility = View.VISIBLE
            }

            // An empty list hides the list view and loads the add_no_file image into the
            // empty-state area.
            if (fileArrayList.isEmpty()) {
                activity.binding.rlvContent.visibility = View.GONE
                activity.binding.llNoFile.visibility = View.VISIBLE
                activity.binding.tvNoFile.visibility = View.VISIBLE
                activity.binding.llNoFileText.visibility = View.GONE
                val requestBuilder =
                    Glide.with(activity).asDrawable().load(R.drawable.add_no_file)
                requestBuilder.into(activity.binding.ivNoFile)
            } else {
                activity.binding.rlvContent.visibility = View.VISIBLE
                activity.binding.llNoFile.visibility = View.GONE
            }

            // applySort gets the list before setList, so any ordering it applies reaches the
            // adapter. The keyword is set before the rows are bound.
            activity.applySort(fileArrayList)
            activity.fileListAdapter!!.keyword = text

            activity.fileListAdapter!!.setList(fileArrayList)

            // Only while the select bar is visible: matches the select-all checkbox and its label
            // to the adapter's check state and refreshes the option buttons for the checked files.
            if (activity.binding.llSelect.visibility == View.VISIBLE) {
                if (activity.fileListAdapter!!.isAllChecked) {
                    activity.binding.cbSelectAll.isChecked = true
                    activity.binding.tvSelectAll.text = activity.getString(R.string.selected_no_all)
                } else {
                    activity.binding.cbSelectAll.isChecked = false
                    activity.binding.tvSelectAll.text = activity.getString(R.string.selected_all)
                }
                activity.updateOptionButtons(activity.fileListAdapter!!.getCheckedFiles())
            }

            if (activity.fileListAdapter!!.selectionMode) {
                // In selection mode the title shows a count of 0, not the number of checked files.
                activity.binding.tvTitle.text = activity.getString(R.string.home_select_file, 0)
            } else {
                activity.binding.tvTitle.text = activity.getString(R.string.app_name)
            }
        }
    }
}
