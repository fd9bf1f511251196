package com.afollestad.materialdialogs.internal.button

import android.content.Context
import com.afollestad.materialdialogs.R
import t1.b_2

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
    override fun invoke(): Int = b_2.b(appContext, null, R.attr.colorPrimary, null)
}
