/*
 * Binds file entries to rows, showing the name with the search keyword in red, the modification
 * time, the byte size (or the child count for folders) and an icon. In selection mode each row
 * swaps its option icon for a checkbox, and both the option area and the checkbox get a
 * SearchableFileClickListener. The checked state lives in each FileInfo's isCheck, which
 * getCheckedFiles, isAllChecked, selectAll and setSelectionMode read or write before the list
 * redraws. fileCheckedListener is told only after a select-all.
 */
package app.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.listener.OnFileCheckedListener
import com.calleza.redfile.widget.SmoothCheckBox
import com.calleza.redfile.widget.fileicon.FileIcon80View
import com.calleza.redfile.R
import app.crypto.FileUtils
import app.crypto.ToastHolder
import app.base.AppListAdapter

class SearchableFileAdapter(
    layoutResId: Int,
    data: List<FileInfo>
) : AppListAdapter<FileInfo>(layoutResId, data) {

    @JvmField
    var selectionMode: Boolean = false
    var keyword: String? = null
    var fileCheckedListener: OnFileCheckedListener? = null

    override fun convert(helper: BaseViewHolder, item: FileInfo) {
        val name = item.name
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_file_name, name)
        } else {
            // Highlight the first occurrence of the keyword in red
            val style = SpannableStringBuilder(name)
            // The search is case-sensitive and only the first occurrence is colored. For example,
            // "report.txt" with "port" colors characters 2 to 6. Without the keyword the name shows
            // uncolored.
            val pos = name.indexOf(keyword!!)
            if (pos != -1) {
                style.setSpan(ForegroundColorSpan(Color.RED), pos, pos + keyword!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            helper.setText(R.id.tv_file_name, style)
        }

        helper.setText(R.id.tv_file_time, ToastHolder.formatTime(item.modifiedTime))

        if (item.isDirectory) {
            // Folders show their child count through a format string, and files show their byte
            // size as formatted by FileUtils.
            helper.setText(R.id.tv_file_size, context.getString(R.string.file_child_count, item.childItem))
        } else {
            helper.setText(R.id.tv_file_size, FileUtils.formatFileSize(item.size))
        }

        helper.getView<FileIcon80View>(R.id.fiv_icon).setFileInfo(item)

        val flOption = helper.getView<FrameLayout>(R.id.fl_main_option)

        // Selection controls are set on every bind because rows are recycled. The checkbox mirrors
        // the item's isCheck, and the two listeners differ only in their last argument: 0 for the
        // option area and 1 for the checkbox.
        if (selectionMode) {
            helper.setVisible(R.id.cb_file, true)
            helper.setGone(R.id.iv_option, true)
            val cbFile = helper.getView<SmoothCheckBox>(R.id.cb_file)
            cbFile.isChecked = item.isCheck

            val mainClickListener = SearchableFileClickListener(item, cbFile, this, 0)
            flOption.setOnClickListener(mainClickListener)

            val checkClickListener = SearchableFileClickListener(item, cbFile, this, 1)
            cbFile.setOnClickListener(checkClickListener)
        } else {
            helper.setVisible(R.id.iv_option, true)
            helper.setGone(R.id.cb_file, true)
        }
    }

    /**
     * Returns a new list of the checked items in data order, or an empty list when none are
     * checked.
     */
    fun getCheckedFiles(): ArrayList<FileInfo> {
        val result = ArrayList<FileInfo>()
        for (i in data) {
            if (i.isCheck) {
                result.add(i)
            }
        }
        return result
    }

    /**
     * False for an empty list. Otherwise it is true only if every item is checked, and the loop
     * stops at the first unchecked item.
     */
    val isAllChecked: Boolean
        get() {
            var result = false
            if (data.isNotEmpty()) {
                result = true
                for (i in data) {
                    result = result && i.isCheck
                    if (!result) break
                }
            }
            return result
        }

    fun selectAll(selectAll: Boolean) {
        // Outside selection mode this does nothing, so select-all has no effect while the
        // checkboxes are hidden.
        if (selectionMode) {
            for (i in data) {
                i.isCheck = selectAll
            }
            notifyDataSetChanged()
            fileCheckedListener?.OnCheckedChange()
        }
    }

    /**
     * Same effect as setOnFileCheckedListener, except that this one accepts only a non-null
     * listener.
     */
    fun setFileCheckedListenrer(listener: OnFileCheckedListener) {
        fileCheckedListener = listener
    }

    fun setOnFileCheckedListener(listener: OnFileCheckedListener?) {
        fileCheckedListener = listener
    }

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        // Leaving selection mode clears every check, so entering it again starts with nothing
        // selected. The list redraws in both cases.
        if (!selectionMode) {
            for (i in data) {
                i.isCheck = false
            }
        }
        notifyDataSetChanged()
    }
}
