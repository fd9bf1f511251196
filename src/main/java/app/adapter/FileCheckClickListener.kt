/*
 * Toggles one file's check state when its row option area is clicked, keeping the FileInfo flag
 * and the SmoothCheckBox in step, then tells the owning FileListAdapter's listener, if one is set.
 */
package app.adapter

import android.view.View
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.widget.SmoothCheckBox

 class FileCheckClickListener(private val item: FileInfo, private val checkBox: SmoothCheckBox, private val owner: FileListAdapter, private val kind: Int): View.OnClickListener { override fun onClick(v: View?) {
    // Every kind runs the same toggle and calls setEncDecPre(true) on each click.
    when (kind) {
      0 -> { if (item.isCheck()) { item.setCheck(false); checkBox.setChecked(false) }
    else { item.setCheck(true);checkBox.setChecked(true) }; item.setEncDecPre(true); owner.listener?.OnCheckedChange() }
     1 -> { if (item.isCheck()) { item.setCheck(false); checkBox.setChecked(false) }
   else { item.setCheck(true);checkBox.setChecked(true) }; item.setEncDecPre(true); owner.listener?.OnCheckedChange() }
     else -> { if (item.isCheck()) { item.setCheck(false); checkBox.setChecked(false) }
      else { item.setCheck(true);checkBox.setChecked(true) }; item.setEncDecPre(true); owner.listener?.OnCheckedChange() }}} }
