/*
 * Compares each new page with the adapter's last index, so with three pages only position 2 shows
 * the button, and INVISIBLE keeps its space in the layout. The adapter must be set before any
 * paging.
 */
package com.calleza.redfile.activity

import android.view.View
import androidx.viewpager.widget.ViewPager

/** Shows the guide's join button on its last page only. */
class GuidPageListener(private val activity: GuidActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        val last = activity.binding.vpStep.adapter!!.count - 1
        activity.binding.tvJoinApp1.visibility = if (position == last) View.VISIBLE else View.INVISIBLE
    }
}
