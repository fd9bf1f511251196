/*
 * Click handler for the shorter option sheet. It maps its row position to an event code, passes
 * that code with the file to the dialog's listener, and dismisses the dialog.
 */
package com.calleza.redfile.widget.dialog

import android.view.View

class FileOptionClickListener(
    private val dialog: FileOptionsDialog,
    private val option: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Row position to event code: 0 to 3, 1 to 5 and 2 to 4. Any other position only
        // dismisses.
        when (option) {
            0 -> {
                dialog.listener.optionEvent(3, dialog.fileInfo)
                dialog.dismiss()
            }
            1 -> {
                dialog.listener.optionEvent(5, dialog.fileInfo)
                dialog.dismiss()
            }
            2 -> {
                dialog.listener.optionEvent(4, dialog.fileInfo)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
