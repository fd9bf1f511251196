package com.calleza.redfile.databinding

import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calleza.redfile.widget.FilterEditText

/** The views of activity_login_sms. */
class ActivityLoginSmsBinding(
    val root: LinearLayout,
    val cbAgreement: CheckBox,
    val etCode: EditText,
    val etPhone: FilterEditText,
    val tvAgreement: TextView,
    val tvPwdLogin: TextView,
    val tvSmsLogin: TextView,
    val tvTimer: TextView
)
