/*
 * Each instance is bound to one optionIndex when built, and onClick turns that index into a code
 * for dialog.listener.optionEvent, always sending the dialog's own fileInfo and always dismissing
 * afterwards.
 */
package com.calleza.redfile.widget.dialog

import android.view.View

/**
 * Sends the event code of the chosen option to the dialog's listener and closes the dialog.
 */
class OptionClickListener(
    private val dialog: FileOptionsDialog,
    private val optionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Index 0 gives code 1, index 1 gives code 2, index 2 gives code 0, and 3 to 5 pass
        // through unchanged; the listener runs before dismiss, and any other index only dismisses.
        when (optionIndex) {
            0 -> {
                dialog.listener.optionEvent(1, dialog.fileInfo)
                dialog.dismiss()
            }

            1 -> {
                dialog.listener.optionEvent(2, dialog.fileInfo)
                dialog.dismiss()
            }

            2 -> {
                dialog.listener.optionEvent(0, dialog.fileInfo)
                dialog.dismiss()
            }

            3 -> {
                dialog.listener.optionEvent(3, dialog.fileInfo)
                dialog.dismiss()
            }

            4 -> {
                dialog.listener.optionEvent(4, dialog.fileInfo)
                dialog.dismiss()
            }

            5 -> {
                dialog.listener.optionEvent(5, dialog.fileInfo)
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
