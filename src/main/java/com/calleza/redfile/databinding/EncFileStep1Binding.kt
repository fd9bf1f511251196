package com.calleza.redfile.databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.fileicon.FileIcon120View
import com.calleza.redfile.widget.multiphone.ContactsCompletionView

/** View binding of activity_file_enc_step1. */
class EncFileStep1Binding(
    val root: LinearLayout,
    val encTopRg: RadioGroup,
    val etAccount: ContactsCompletionView,
    val etEcnKey: EditText,
    val etPtTip: EditText,
    val fivIcon: FileIcon120View,
    val ivAddAccount: ImageView,
    val ivHidePwd: ImageView,
    val llFile: LinearLayout,
    val llGjjm: LinearLayout,
    val llPtjm: LinearLayout,
    val tvEncType: TextView,
    val tvFileName: MarqueeTextView,
    val tvFileSize: TextView,
    val tvGjEnc: TextView,
    val tvPtEnc: TextView
)
