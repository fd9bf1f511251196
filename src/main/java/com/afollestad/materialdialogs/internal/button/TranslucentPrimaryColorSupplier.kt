package com.afollestad.materialdialogs.internal.button

import android.content.Context
import android.graphics.Color
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

/**
 * Implementation of the lazy loading pattern to provide
 * translucent primary color value in deferred mode.
 *
 * @param appContext The app context
 */
class TranslucentPrimaryColorSupplier(
    private val appContext: Context
) : () -> Int {
    override fun invoke(): Int {
        val primaryColor = MDUtil.resolveColor(appContext, null, R.attr.colorPrimary, null)
        // Alpha is 255 * 0.12 = 30.6, truncated to 30 (about 12% opacity), and the RGB channels
        // come from the primary color.
        return Color.argb(
            (255 * 0.12f).toInt(),
            Color.red(primaryColor),
            Color.green(primaryColor),
            Color.blue(primaryColor)
        )
    }
}
