package com.calleza.redfile.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calleza.redfile.widget.MaxHeightView
import com.google.android.material.tabs.TabLayout

/** The views of activity_add_file_enc_dec. */
class ActivityAddFileEncDecBinding(
    val root: LinearLayout,
    val llCollctionFiles: LinearLayout,
    val llListFile: LinearLayout,
    val mhvPop: MaxHeightView,
    val tabLayout: TabLayout,
    val tvCancle: TextView,
    val tvCollectionCount: TextView,
    val tvEncrypt: TextView,
    val tvFilesSize: TextView,
    val vBgTrans: View,
    val vpContent: ViewPager
)
