/*
 * Handles a folder row's select-all label. It checks whether every file in the nested adapter is
 * checked, then clears them all or sets them all. It also flips the folder's isSelectedAll flag
 * and the label, refreshes the grid and notifies the folder adapter's listener.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import app.base.AppListAdapter
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.bean.VirtualFolder

// kind 0: image folder adapters, otherwise video folder adapters
class SelectAllClickListener(private val adapter: AppListAdapter<Any>, private val selectView: TextView, private val folder: VirtualFolder, private val owner: AppListAdapter<Any>, private val kind: Int): View.OnClickListener { override fun onClick(v: View?) {
  when (kind) {
    0 -> { val adp = adapter as ImageFileAdapter; val own = owner as ImageFolderAdapter
          // The loop stops at the first unchecked file. An empty list leaves allChecked true, so
          // the click takes the clearing branch.
          var allChecked = true; for (item in adp.data as List<FileInfo>) {allChecked = item.isCheck; if (!allChecked) break}
          // The choice comes from the files' own states, not from isSelectedAll, so the label
          // corrects itself if the two ever differ.
          if (allChecked) { selectView.text = "全选"; folder.isSelectedAll = false; for (item in adp.data as List<FileInfo>) {item.isCheck = false}; adp.notifyDataSetChanged() }
          else { selectView.text = "取消全选"; folder.isSelectedAll = true; for (item in adp.data as List<FileInfo>) {item.isCheck = true}; adp.notifyDataSetChanged() }
            adp.notifyDataSetChanged(); own.listener?.OnCheckedChange()}
    else -> { val adp = adapter as VideoFileAdapter; val own = owner as VideoFolderAdapter
  var allChecked = true; for (item in adp.data as List<FileInfo>) {allChecked = item.isCheck; if (!allChecked) break}
  if (allChecked) { selectView.text = "全选"; folder.isSelectedAll = false; for (item in adp.data as List<FileInfo>) {item.isCheck = false}; adp.notifyDataSetChanged() }
  else { selectView.text = "取消全选"; folder.isSelectedAll = true; for (item in adp.data as List<FileInfo>) {item.isCheck = true}; adp.notifyDataSetChanged() }
              adp.notifyDataSetChanged(); own.listener?.OnCheckedChange() }
}}}
