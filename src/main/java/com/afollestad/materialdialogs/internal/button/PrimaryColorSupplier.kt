package com.afollestad.materialdialogs.internal.button

import android.content.Context
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

/**
 * Implementation of the lazy loading pattern to provide primary color value in deferred mode
 *
 * @param appContext The app context
 */
class PrimaryColorSupplier(
    private val appContext: Context
) : () -> Int {
    /**
     * The theme color is resolved again on every call and is never cached between invocations.
     */
    override fun invoke(): Int = MDUtil.resolveColor(appContext, null, R.attr.colorPrimary, null)
}
