/*
 * An empty view whose only setting is a 60 dp minimum height.
 */
package com.calleza.redfile.widget

import android.content.Context
import android.view.View

/** Blank space under the last row of a list, so the selection tray does not cover it. */
class RecyclerFooterView(context: Context) : View(context) {
    init {
        // At density 3 this is 180 px.
        minimumHeight = (60 * resources.displayMetrics.density).toInt()
    }
}
