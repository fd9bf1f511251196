/*
 * Binds each image FileInfo in a grid: Glide loads the path as a centre-cropped thumbnail, and
 * selectMode decides whether the checkbox shows and whether clicks go to a ClickHandler.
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

class ImageFileAdapter(layoutResId: Int, data: MutableList<FileInfo>): AppListAdapter<Any>(layoutResId, data){var listener: OnFileCheckedListener ?= null
        var selectMode = 0
        override fun convert(holder: BaseViewHolder, item: Any) { val fileInfo = item as FileInfo; val imageView = holder.getView<ImageView>(R.id.iv_image); Glide.with(holder.itemView).asDrawable().load(fileInfo.path)
        .placeholder(R.drawable.filebg119).error(R.drawable.filebg119).centerCrop().into(imageView); val cb_file = holder.getView<SmoothCheckBox>(R.id.cb_file); cb_file.setChecked(fileInfo.isCheck)
        // Any mode of 0 or above enables selection. A negative mode hides the checkbox and clears
        // the click listener, so a recycled cell keeps no stale handler.
        if (selectMode >= 0) { cb_file.visibility = View.VISIBLE; imageView.setOnClickListener(ClickHandler(fileInfo,cb_file,this,5))
        } else { cb_file.visibility = View.GONE; imageView.setOnClickListener(null) } }
        fun setFileCheckedListenrer(listener: OnFileCheckedListener) { this.listener = listener }
        /**
         * Does the same assignment as setFileCheckedListenrer, but also accepts null to detach the
         * listener.
         */
        fun setOnFileCheckedListener(listener: OnFileCheckedListener?) { this.listener = listener } }
