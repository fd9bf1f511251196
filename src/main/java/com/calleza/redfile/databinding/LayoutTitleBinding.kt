/*
 * Binds the back icon, title and right text of a title bar by id from a screen's view.
 */
package com.calleza.redfile.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calleza.redfile.R

/** View binding of the simple title bar (part_title_bar_simple) included in a screen. */
class LayoutTitleBinding(val ivBack: ImageView, val tvTitle: TextView, val tvRight: TextView) {
    companion object {
        /**
         * Keeps no root; a missing id throws via !!.
         */
        fun bind(root: View): LayoutTitleBinding =
            LayoutTitleBinding(root.findViewById(R.id.iv_back)!!, root.findViewById(R.id.tv_title)!!, root.findViewById(R.id.tv_right)!!)
    }
}
