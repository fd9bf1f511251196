/*
 * Inflates activity_fileinfo and binds its root and six child views; the private find looks up
 * each id and casts it to the type of the constructor parameter it fills.
 */
package com.calleza.redfile.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calleza.redfile.R
import com.calleza.redfile.widget.fileicon.FileIcon168View

/** The views of activity_fileinfo, the file details screen. */
class ActivityFileinfoBinding(
    val root: View,
    val llFile: LinearLayout,
    val ivFile: ImageView,
    val fivIcon: FileIcon168View,
    val tvFileName: TextView,
    val tvFileSize: TextView,
    val tvOpen: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityFileinfoBinding {
            val root = inflater.inflate(R.layout.activity_fileinfo, null, false)
            // The arguments must follow the constructor's order, since each find takes its type
            // from its position.
            return ActivityFileinfoBinding(
                root, root.find(R.id.ll_file), root.find(R.id.iv_file),
                root.find(R.id.fiv_icon), root.find(R.id.tv_file_name),
                root.find(R.id.tv_file_size), root.find(R.id.tv_open)
            )
        }
    }
}

/**
 * Throws NullPointerException when the id is absent from the layout.
 */
private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
