// Stand-in for me.jessyan:autosize (not served): the screen size helper AddLocalFragment calls.
package me.jessyan.autosize.utils

import android.content.Context

object ScreenUtils {
    /** Width and height of the screen in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray =
        context.resources.displayMetrics.let { intArrayOf(it.widthPixels, it.heightPixels) }
}
