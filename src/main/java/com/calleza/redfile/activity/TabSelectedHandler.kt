/*
 * Maps a chosen tab to the pager page with the same index, so tabs and pages must be in the same
 * order; unselecting or reselecting a tab does nothing.
 */
package com.calleza.redfile.activity

import com.google.android.material.tabs.TabLayout

/** Shows the page of the tab chosen on the add-files screen. */
class TabSelectedHandler(private val activity: AddFilesEncDecActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.binding.vpContent.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
