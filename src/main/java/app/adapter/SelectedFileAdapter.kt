/*
 * Adapter for the list of chosen files. Each bind writes the name, formatted size and icon, sets
 * the checkbox from isEncDecPre, and wires the check area to a ClickHandler built from the item,
 * the box, this adapter and kind 7. fileCheckedListener is the one slot that both setters fill,
 * and it stays null until one of them is called.
 */
package app.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.listener.OnFileCheckedListener
import com.calleza.redfile.widget.SmoothCheckBox
import com.calleza.redfile.widget.fileicon.FileIcon32View
import com.calleza.redfile.activity.ClickHandler
import com.calleza.redfile.R
import app.crypto.FileUtils
import app.base.AppListAdapter

class SelectedFileAdapter(
    layoutResId: Int,
    data: List<FileInfo>
) : AppListAdapter<FileInfo>(layoutResId, data) {

    var fileCheckedListener: OnFileCheckedListener? = null

    override fun convert(helper: BaseViewHolder, item: FileInfo) {
        helper.setText(R.id.tv_file_name, item.name)
        helper.setText(R.id.tv_file_size, FileUtils.formatFileSize(item.size))
        helper.getView<FileIcon32View>(R.id.sfiv_icon).setFileInfo(item)
        // The click handler goes on rl_check, the area around the box, not on cb_file itself.
        val rlCheck = helper.getView<View>(R.id.rl_check)
        val cbFile = helper.getView<SmoothCheckBox>(R.id.cb_file)
        // The box mirrors isEncDecPre, not isCheck. It is set on every bind because recycled rows
        // keep the previous item's state.
        cbFile.isChecked = item.isEncDecPre
        // A new listener is attached on each bind so the row area acts on the item currently
        // shown.
        rlCheck.setOnClickListener(ClickHandler(item, cbFile, this, 7))
    }

    /**
     * Has the same effect as setOnFileCheckedListener but accepts only a non-null listener.
     */
    fun setFileCheckedListenrer(listener: OnFileCheckedListener) {
        fileCheckedListener = listener
    }

    /**
     * Both setters write the same field. This one also accepts null to remove the listener.
     */
    fun setOnFileCheckedListener(listener: OnFileCheckedListener?) {
        fileCheckedListener = listener
    }
}
