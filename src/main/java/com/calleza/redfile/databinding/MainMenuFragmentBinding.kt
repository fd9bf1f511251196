package com.calleza.redfile.databinding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

/** View binding of fragment_main_menu. */
class MainMenuFragmentBinding(
    val root: LinearLayout,
    val btnLogin: Button,
    val rlAbout: RelativeLayout,
    val rlAccount: RelativeLayout,
    val rlFuncUnlock: RelativeLayout,
    val rlHelp: RelativeLayout,
    val rlModifyPwd: RelativeLayout,
    val rlOpinionsAndFeedback: RelativeLayout,
    val rlRecommendedToFriends: RelativeLayout,
    val tvAccount: TextView,
    val tvLogout: TextView
)
