/*
 * Resets the whole selection on AddFilesEncDecActivity when event 20001 arrives: it hides the
 * overlay, collection bar and pop-up views, clears every fragment's selection and empties the
 * selected-file lists. The presenter's view must be that activity and its fragments list non-null,
 * or the casts and !! throw.
 */
package com.calleza.redfile.presenter

import android.view.View
import android.widget.LinearLayout
import base.BaseFragment
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.widget.MaxHeightView

class EncDecEventHandler(private val presenter: AddFilesPresenter) : (CommonEvent<Any>) -> Unit {

    override fun invoke(event: CommonEvent<Any>) {
        // Only event 20001 is handled; any other id passes through with no effect.
        if (event.eventId == 20001) {
            val activity = presenter.view!! as AddFilesEncDecActivity
            val files = activity.selectedAllFile
            // 处理完之后，清空所有选项
            if (files.isNotEmpty()) {
                // With nothing selected the whole reset is skipped, so views and fragment
                // selections stay as they are.
                activity.binding.vBgTrans.visibility = View.GONE
                (activity.binding.llCollctionFiles as LinearLayout).visibility = View.GONE
                (activity.binding.mhvPop as MaxHeightView).visibility = View.GONE
                // Every fragment must be a BaseFragment.
                for (frg in activity.fragments!!) {
                    (frg as BaseFragment<*>).clearSelection()
                }
                // The per-type lists are emptied before selectedAllFile, the list the isNotEmpty
                // check reads.
                activity.selectedImages.clear()
                activity.selectedVideos.clear()
                activity.selectedEncFiles.clear()
                activity.selectedOtherFiles.clear()
                files.clear()
            }
        }
    }
}
