/*
 * Click listener for MainActivity's sort controls: the index fixed at construction selects a pair
 * of sortType values, and each tap writes the new value into the activity, then calls sortFileList
 * so the list is sorted again.
 */
package com.calleza.redfile.activity

import android.view.View

class ToggleClickListener(
    private val activity: MainActivity,
    private val index: Int
) : View.OnClickListener {
    // each index owns a pair of sort types; tapping again switches to the other one of the pair
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // Example: sortType 1 becomes 5, and any other value, including 5 or a value from
                // another pair, becomes 1.
                activity.sortType = if (activity.sortType == 1) 5 else 1
                activity.sortFileList()
            }
            1 -> {
                activity.sortType =
                    if (activity.sortType == 2) 6 else 2
                activity.sortFileList()
            }
            2 -> {
                activity.sortType =
                    if (activity.sortType == 3) 7 else 3
                activity.sortFileList()
            }
            else -> {
                activity.sortType =
                    if (activity.sortType == 4) 8 else 4
                activity.sortFileList()
            }
        }
    }
}
