package com.calleza.redfile.databinding

import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager

/** The views of activity_guid (kind 2): page indicator, the two join buttons and the pager. */
class ActivityGuidBinding(
    val root: RelativeLayout,
    val indicatorCircle: View,
    val tvJoinApp0: View,
    val tvJoinApp1: View,
    val vpStep: ViewPager,
    val kind: Int
)
