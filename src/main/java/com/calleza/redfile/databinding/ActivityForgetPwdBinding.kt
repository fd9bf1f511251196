package com.calleza.redfile.databinding

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calleza.redfile.widget.FilterEditText

/**
 * The views of activity_forget_pwd (kind 0, action tv_next) and activity_unregister (kind 1,
 * action tv_unregister); tvNext binds the action button of either.
 */
class ActivityForgetPwdBinding(
    val root: LinearLayout,
    val btnSms: TextView,
    val etAccount: FilterEditText,
    val etSmsCode: EditText,
    val tvNext: TextView,
    val kind: Int
)
