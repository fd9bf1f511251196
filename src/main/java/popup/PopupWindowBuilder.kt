/*
 * create() returns the same object customPopupWindow holds. Fields set after it take effect only
 * through another create().
 */
package popup

import android.content.Context

/** Builds a CustomPopupWindow: set up customPopupWindow, then create(). */
class PopupWindowBuilder(context: Context) {
    val customPopupWindow = CustomPopupWindow(context)

    fun create(): CustomPopupWindow = customPopupWindow.build()
}
