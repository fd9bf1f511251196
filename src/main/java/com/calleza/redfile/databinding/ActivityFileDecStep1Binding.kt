package com.calleza.redfile.databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.fileicon.FileIcon168View

/** The views of activity_file_dec_step1. */
class ActivityFileDecStep1Binding(
    val root: LinearLayout,
    val etEcnKey: EditText,
    val fivIcon: FileIcon168View,
    val ivAccountMatch: ImageView,
    val llGjjm: LinearLayout,
    val llPtjm: LinearLayout,
    val tvAccountMatch: TextView,
    val tvDecTips: TextView,
    val tvEncType: TextView,
    val tvFileName: MarqueeTextView,
    val tvFileSize: TextView,
    val tvGjDec: TextView,
    val tvPtDec: TextView
)
