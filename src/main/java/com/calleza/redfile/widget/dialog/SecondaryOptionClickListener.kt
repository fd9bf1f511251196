/*
 * Works like OptionClickListener on the same dialog, with its own mapping: index 0 sends code 5,
 * index 1 sends code 4, and any other index only dismisses without calling the listener.
 */
package com.calleza.redfile.widget.dialog

import android.view.View

class SecondaryOptionClickListener(
    private val dialog: FileOptionsDialog,
    private val optionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (optionIndex) {
            0 -> {
                dialog.listener.optionEvent(5, dialog.fileInfo)
                dialog.dismiss()
            }

            1 -> {
                dialog.listener.optionEvent(4, dialog.fileInfo)
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
