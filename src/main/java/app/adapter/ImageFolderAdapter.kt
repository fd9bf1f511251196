/*
 * Binds one VirtualFolder per row: its date, its image count and a nested four-column grid driven
 * by a new ImageFileAdapter over the folder's files. A select-all label wired to
 * SelectAllClickListener kind 0 toggles every file in that folder. This adapter's selectMode is
 * pushed down to the nested adapter.
 */
package app.adapter

import androidx.emoji2.text.x_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.base.AppListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calleza.redfile.bean.VirtualFolder
import com.calleza.redfile.listener.OnFileCheckedListener
import com.calleza.redfile.R

class ImageFolderAdapter(layoutResId: Int, data: MutableList<VirtualFolder>): AppListAdapter<Any>(layoutResId, data) { var listener: OnFileCheckedListener ?= null; var selectMode = 0
  override fun convert(holder: BaseViewHolder, item: Any) {val folder = item as VirtualFolder; holder.setText(R.id.tv_date, folder.date); val count = context.getString(R.string.image_count); holder.setText(R.id.tv_count, String.format(count, folder.fileInfos.size))
  val rlvImageFolderFile: RecyclerView = holder.getView(R.id.rlv_folder_file); rlvImageFolderFile.layoutManager = GridLayoutManager(context, 4); val fileinfos = folder.fileInfos
  // The label follows the folder's isSelectedAll flag and is disabled whenever selectMode is
  // negative.
  val fileAdapter = ImageFileAdapter(R.layout.item_image, fileinfos); val sel = holder.getView<TextView>(R.id.tv_select); sel.text = if (folder.isSelectedAll)"取消全选" else "全选"; fileAdapter.setFileCheckedListenrer(x_2(fileAdapter,sel,folder,this,7)); sel.isEnabled = selectMode >= 0
   // A new nested adapter starts in mode 0, so it is only refreshed when the outer mode differs,
   // for example -1.
   if (fileAdapter.selectMode != selectMode) { fileAdapter.selectMode = selectMode; fileAdapter.notifyDataSetChanged() }
   if (selectMode >= 0) sel.setOnClickListener(SelectAllClickListener(fileAdapter,sel,folder,this,0)) else sel.setOnClickListener(null); rlvImageFolderFile.adapter= fileAdapter }
  fun setFileCheckedListenrer(listener: OnFileCheckedListener) { this.listener = listener }
  fun setOnFileCheckedListener(listener: OnFileCheckedListener?) { this.listener = listener }}
