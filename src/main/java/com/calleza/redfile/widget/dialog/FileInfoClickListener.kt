/*
 * Click handler for rows of the file-info options sheet. It turns the row position it was built
 * with into an event code, passes that code and the dialog's file to the dialog's listener, and
 * then closes the dialog.
 */
package com.calleza.redfile.widget.dialog

import android.view.View

class FileInfoClickListener(
        private val dialog: FileOptionsDialog,
        private val option: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Row position to event code: 0 to 1, 1 to 3, 2 to 0, 3 to 5 and 4 to 4. Any other
        // position, such as 5 for cancel, only dismisses.
        when (option) {
            0 -> {
                dialog.listener.optionEvent(1, dialog.fileInfo)
                dialog.dismiss()
            }
            1 -> {
                dialog.listener.optionEvent(3, dialog.fileInfo)
                dialog.dismiss()
            }
            2 -> {
                dialog.listener.optionEvent(0, dialog.fileInfo)
                dialog.dismiss()
            }
            3 -> {
                dialog.listener.optionEvent(5, dialog.fileInfo)
                dialog.dismiss()
            }
            4 -> {
                dialog.listener.optionEvent(4, dialog.fileInfo)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
