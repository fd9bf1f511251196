/*
 * A single callback that receives the new height as an Int.
 */
package com.calleza.redfile.listener

/** Told the height the recipients' dropdown should take. */
interface OnPopHeightChangeListener {
    fun setPopHeight(height: Int)
}
