/*
 * Restores the down arrow at the right end of tvDiskType when the disk type popup closes.
 */
package com.calleza.redfile.fragment

import android.widget.PopupWindow
import com.calleza.redfile.R

class PopupDismissListener(val fragment: AddLocalFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val resources = fragment.resources
        @Suppress("DEPRECATION")
        val drawable = resources.getDrawable(R.drawable.down_normal)
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        fragment.binding!!.tvDiskType.setCompoundDrawables(null, null, drawable, null)
    }
}
