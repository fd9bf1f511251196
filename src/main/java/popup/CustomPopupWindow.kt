/*
 * Callers set the public fields, then call build(). It inflates the layout when no view was given,
 * creates a wrap-content PopupWindow, applies focus, outside touch and the dismiss listener, and
 * records the content's measured width in width.
 */
package popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A drop-down popup set up through PopupWindowBuilder: its content view (or a layout id), focus,
 * outside touch and dismiss listener; width is the measured width of the content.
 */
class CustomPopupWindow(private val context: Context) {
    var contentView: View? = null
    /**
     * -1 means there is no layout, so build relies on contentView, which must then be set.
     */
    var layoutId: Int = -1
    var focusable: Boolean = true
    var outsideTouchable: Boolean = true
    var onDismissListener: PopupWindow.OnDismissListener? = null
    var popupWindow: PopupWindow? = null
    var width: Int = 0

    fun build(): CustomPopupWindow {
        if (contentView == null && layoutId != -1) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null)
        }
        val window = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.isFocusable = focusable
        window.isOutsideTouchable = outsideTouchable
        // A background is needed for outside touches to close the popup.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setOnDismissListener(onDismissListener)
        // UNSPECIFIED for both specs lets the content take its own size; e.g. a row 240 px wide
        // gives width 240.
        contentView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = contentView!!.measuredWidth
        popupWindow = window
        return this
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
