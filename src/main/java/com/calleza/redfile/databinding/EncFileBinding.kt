/*
 * Inflates activity_file_enc_step2 and binds its root and nine child views, each looked up by id
 * with an explicit type and !!, so a missing id throws at once.
 */
package com.calleza.redfile.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.calleza.redfile.R
import com.calleza.redfile.widget.EncDecProgressView
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.fileicon.FileIcon168View

/** View binding of activity_file_enc_step2. */
class EncFileBinding(
    val root: View,
    val fivIcon: FileIcon168View,
    val epvProgress: EncDecProgressView,
    val tvFileName: MarqueeTextView,
    val tvFileSize: TextView,
    val tvEncType: TextView,
    val tvReceiver: TextView,
    val tvAccount: TextView,
    val tvSeeMore: TextView,
    val tvShare: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): EncFileBinding {
            // The root is inflated without a parent and not attached.
            val root = inflater.inflate(R.layout.activity_file_enc_step2, null, false)
            // The last six arguments are all TextView, so their order must match the
            // constructor's; a swap would compile and bind the wrong view.
            return EncFileBinding(
                root, root.findViewById<FileIcon168View>(R.id.fiv_icon)!!,
                root.findViewById<EncDecProgressView>(R.id.epv_progress)!!,
                root.findViewById<MarqueeTextView>(R.id.tv_file_name)!!, root.findViewById<TextView>(R.id.tv_file_size)!!,
                root.findViewById<TextView>(R.id.tv_enc_type)!!, root.findViewById<TextView>(R.id.tv_receiver)!!,
                root.findViewById<TextView>(R.id.tv_account)!!, root.findViewById<TextView>(R.id.tv_see_more)!!,
                root.findViewById<TextView>(R.id.tv_share)!!
            )
        }
    }
}
