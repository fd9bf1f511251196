package com.calleza.redfile.databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of fragment_add_local. */
class FileListBinding(
    val root: LinearLayout,
    val llNoFile: LinearLayout,
    val llSearchBar: LinearLayout,
    val ivNoFile: ImageView,
    val ivSearch: ImageView,
    val rlControlBar: RelativeLayout,
    val rlvContent: RecyclerView,
    val rlvNavigationBar: RecyclerView,
    val tvCancle: TextView,
    val tvDiskType: TextView,
    val tvSortType: TextView,
    val tvSearch: EditText
)
