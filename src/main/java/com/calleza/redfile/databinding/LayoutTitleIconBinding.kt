/*
 * Binds the back icon, title and right icon of a title bar by id from the given view, using this
 * file's private find.
 */
package com.calleza.redfile.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calleza.redfile.R

/** View binding of the title bar with a right icon (part_title_bar_more_white) included in a screen. */
class LayoutTitleIconBinding(val ivBack: ImageView, val tvTitle: TextView, val ivRight: ImageView) {
    companion object {
        fun bind(root: View): LayoutTitleIconBinding =
            LayoutTitleIconBinding(root.find(R.id.iv_back), root.find(R.id.tv_title), root.find(R.id.iv_right))
    }
}

/**
 * A missing id throws NullPointerException.
 */
private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
