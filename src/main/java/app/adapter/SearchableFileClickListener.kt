/*
 * Click listener for one row of the searchable file list. It flips the file's isCheck and the
 * row's checkbox together, then notifies the adapter's fileCheckedListener.
 */
package app.adapter

import android.view.View
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.widget.SmoothCheckBox

class SearchableFileClickListener(
    private val file: FileInfo,
    private val checkBox: SmoothCheckBox,
    private val adapter: SearchableFileAdapter,
    private val mode: Int
) : View.OnClickListener {

    /**
     * Both modes toggle the same way. Mode only records whether the row area or the box was
     * clicked.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> toggle()
            else -> toggle()
        }
    }

    /**
     * Both branches write the same value to the model and the box, so after a click the row shows
     * what isCheck holds.
     */
    private fun toggle() {
        if (file.isCheck) {
            file.isCheck = false
            checkBox.isChecked = false
        } else {
            file.isCheck = true
            checkBox.isChecked = true
        }
        // The adapter's listener, if set, is told after every toggle.
        adapter.fileCheckedListener?.OnCheckedChange()
    }
}
