package com.calleza.redfile.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The views of fragment_add_image (kind 0) and fragment_add_video (kind 1). */
class FragmentAddBinding(
    val root: LinearLayout,
    val ivNoFile: ImageView,
    val llNoFile: LinearLayout,
    val refreshLayout: SmartRefreshLayout,
    val recyclerView: RecyclerView,
    val kind: Int
)
