/*
 * Runs on every page change; fragments must be set and hold an entry for each page index, or the
 * !! or the lookup throws.
 */
package com.calleza.redfile.activity

import androidx.viewpager.widget.ViewPager

/** Keeps the add-files screen's current fragment on the page shown. */
class AddFilesPageListener(private val activity: AddFilesEncDecActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.currentFragment = activity.fragments!![position]
    }
}
