/*
 * Binds each video FileInfo in a grid: Glide loads the path as a centre-cropped thumbnail with the
 * same placeholder and error image. selectMode sets the checkbox's visibility and whether clicks
 * reach a ClickHandler of kind 6.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import app.base.AppListAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calleza.redfile.activity.ClickHandler
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.listener.OnFileCheckedListener
import com.calleza.redfile.widget.SmoothCheckBox
import com.calleza.redfile.R

class VideoFileAdapter(layoutResId: Int, data: MutableList<FileInfo>): AppListAdapter<Any>(layoutResId, data) {var listener: OnFileCheckedListener ?= null
  var selectMode = 0; override fun convert(holder: BaseViewHolder, item: Any) {val fileInfo = item as FileInfo; val imageView = holder.getView<ImageView>(R.id.iv_image)
   Glide.with(holder.itemView).asDrawable().load(fileInfo.path).placeholder(R.drawable.filebg119).error(R.drawable.filebg119).centerCrop().into(imageView)
    val cbFile = holder.getView<SmoothCheckBox>(R.id.cb_file); cbFile.setChecked(fileInfo.isCheck)
    // Mode 0 or above allows selection. A negative mode hides the checkbox and removes the click
    // listener from the reused view.
    if (selectMode >= 0) {cbFile.visibility = View.VISIBLE; imageView.setOnClickListener(ClickHandler(fileInfo,cbFile,this,6))
    } else {cbFile.visibility = View.GONE; imageView.setOnClickListener(null)} }
  fun setFileCheckedListenrer(listener: OnFileCheckedListener) {this.listener = listener}
  /**
   * Unlike the other setter, this one accepts null.
   */
  fun setOnFileCheckedListener(listener: OnFileCheckedListener?) {this.listener = listener} }
