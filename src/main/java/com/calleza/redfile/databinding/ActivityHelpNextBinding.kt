package com.calleza.redfile.databinding

import android.view.View

/** View binding of activity_help_next. */
class ActivityHelpNextBinding(val root: View, val vpContent: View, val kind: Int, val flag: Boolean)
