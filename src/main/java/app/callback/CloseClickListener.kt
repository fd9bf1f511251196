/*
 * One listener class serves several close rows. kind picks the cast applied to target, so target
 * must have the matching type, and any kind other than 6, 7 or 8 does nothing.
 */
package app.callback

import android.view.View
import app.adapter.ContactsPersonAdapter
import com.calleza.redfile.widget.dialog.FileOpenDialog
import com.calleza.redfile.widget.dialog.ShareDialog

/** The close and clear rows' listener: kind 6 closes the share sheet, kind 7 the open-with sheet, kind 8
 * clears the saved recipients (the last row of the recipients' dropdown). */
class CloseClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            6 -> (target as ShareDialog).dismiss()
            7 -> (target as FileOpenDialog).dismiss()
            8 -> (target as ContactsPersonAdapter).apply { allContacts.clear() }.contactsOptionListener!!.onContactsClear()
        }
    }
}
