package x4

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import popup.CustomPopupWindow

/** A drop-down popup (popup.CustomPopupWindow) under the one-letter names the local tab uses. */
class c_2(context: Context) {
    val popup = CustomPopupWindow(context)
    var g: View? by popup::contentView
    var f: Int by popup::layoutId
    var d: Boolean by popup::focusable
    var e: Boolean by popup::outsideTouchable
    var m: PopupWindow.OnDismissListener? by popup::onDismissListener
    val b: Int get() = popup.width
    val h: PopupWindow? get() = popup.popupWindow
}
