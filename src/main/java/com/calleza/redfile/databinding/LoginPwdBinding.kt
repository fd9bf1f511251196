package com.calleza.redfile.databinding

import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calleza.redfile.widget.FilterEditText

/** The views of activity_login_pwd. */
class LoginPwdBinding(
    val root: LinearLayout,
    val cbAgreement: CheckBox,
    val etPhone: FilterEditText,
    val etPwd: EditText,
    val tvAgreement: TextView,
    val tvChangePwd: TextView,
    val tvLogin: TextView,
    val tvSmsLogin: TextView
)
