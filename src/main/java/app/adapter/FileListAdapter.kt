/*
 * Binds FileInfo rows for a file list: the name with an optional red search highlight, the
 * modified time, the size or child count, the icon and the checkbox. selectMode decides whether
 * each row's option area is shown and which FileCheckClickListener kind it gets. Clicks on that
 * area toggle the item and reach this adapter's listener.
 */
package app.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import app.base.AppListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.listener.OnFileCheckedListener
import com.calleza.redfile.widget.SmoothCheckBox
import com.calleza.redfile.widget.fileicon.FileIcon80View
import com.calleza.redfile.R
import app.crypto.FileUtils
import app.crypto.ToastHolder

class FileListAdapter(layoutResId: Int, data: MutableList<FileInfo>): AppListAdapter<Any>(layoutResId, data) {  var searchKeyword: String?= null; var listener: OnFileCheckedListener ?= null; var selectMode = 0
  override fun convert(holder: BaseViewHolder, item: Any) {val fileinfo = item as FileInfo; val name = fileinfo.getName()
    // TextUtils.isEmpty is also true for null, so the keyword is non-null in the else branch. For
    // example, the name "report.txt" with the keyword "port" gives start 2 and a red span over 2
    // until 6.
    if (TextUtils.isEmpty(searchKeyword)) { holder.setText(R.id.tv_file_name, name)} else {val builder = SpannableStringBuilder(name)
      // The search is case-sensitive and only the first occurrence is coloured; when the keyword
      // is absent, the name shows uncoloured.
      val keyword = searchKeyword; val start: Int = name.indexOf(keyword!!, 0, false); if (start != -1) {
    val colorSpan = ForegroundColorSpan(Color.RED); builder.setSpan(colorSpan, start, start + keyword.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)}; holder.setText(R.id.tv_file_name, builder) }
    holder.setText(R.id.tv_file_time, ToastHolder.formatTime(fileinfo.getModifiedTime()))
    // Directories show their child count through a format string; plain files show their formatted
    // size.
    if (fileinfo.isDirectory()) { holder.setText(R.id.tv_file_size, context.getString(R.string.file_child_count, fileinfo.getChildItem())) } else {
  holder.setText(R.id.tv_file_size, FileUtils.formatFileSize(fileinfo.getSize()))
  }; val fiv80: FileIcon80View = holder.getView(R.id.fiv_icon); fiv80.setFileInfo(fileinfo); val flLocal: FrameLayout = holder.getView(R.id.fl_local_option)
   // The checked state is set on every bind because a recycled holder still shows the previous
   // row's checkbox state.
   val cbFile: SmoothCheckBox = holder.getView(R.id.cb_file); cbFile.setChecked(fileinfo.isCheck)
    // Mode 0 shows the area for every file. Mode -1 shows it only for checked files whose
    // encryptType is not 0. Any other mode shows it only for files with encryptType 0. A hidden
    // area drops its listener so a recycled view cannot toggle an old item.
    if (selectMode == 0) {flLocal.visibility = View.VISIBLE; flLocal.setOnClickListener(FileCheckClickListener(fileinfo,cbFile,this,0))
    } else if (selectMode == -1) { if (fileinfo.encryptType == 0) { flLocal.visibility = View.GONE; flLocal.setOnClickListener(null) }
  else { if (fileinfo.isCheck) { flLocal.visibility = View.VISIBLE; flLocal.setOnClickListener(FileCheckClickListener(fileinfo,cbFile,this,1))
  } else { flLocal.visibility = View.GONE; flLocal.setOnClickListener(null) } }
    } else { if (fileinfo.encryptType == 0) { flLocal.visibility = View.VISIBLE; flLocal.setOnClickListener(FileCheckClickListener(fileinfo,cbFile,this,2))
   } else { flLocal.visibility = View.GONE; flLocal.setOnClickListener(null) }} }
  fun setFileCheckedListenrer(listener: OnFileCheckedListener) { this.listener = listener } }
