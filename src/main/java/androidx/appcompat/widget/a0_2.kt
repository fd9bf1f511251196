package androidx.appcompat.widget

import android.view.View

/** The app's view binding shared by activity_help (kind 1: cv_1..cv_5), activity_unlock (kind 2) and activity_settings (kind 3). */
class a0_2(val b: View, val c: View?, val d: View?, val e: View?, val f: View?, val g: View?, val kind: Int)
