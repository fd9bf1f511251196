package com.calleza.redfile.databinding

import android.view.View
import android.widget.LinearLayout

/** The views of activity_modify_pwd (kind 3). */
class ActivityModifyPwdBinding(
    val root: LinearLayout,
    val etNewPwd: View,
    val etOldPwd: View,
    val ivHidePwd: View,
    val tvSubmit: View,
    val kind: Int
)
