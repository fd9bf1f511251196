package com.calleza.redfile.databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of activity_register_next: et_passwd, iv_hide_pwd, tv_submit. */
class ActivityRegisterNextBinding(
    val root: LinearLayout,
    val passwordInput: EditText,
    val ivHidePwd: ImageView,
    val submitButton: TextView
)
