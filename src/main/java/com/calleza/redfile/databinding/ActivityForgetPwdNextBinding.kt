package com.calleza.redfile.databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of activity_forget_pwd_next. */
class ActivityForgetPwdNextBinding(
    val root: LinearLayout,
    val etPasswd: EditText,
    val ivHidePwd: ImageView,
    val tvSetPwd: TextView,
    val kind: Int
)
