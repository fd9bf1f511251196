/*
 * Provides a click listener whose only effect is dismissing the MaterialDialog it was built with.
 */
package com.calleza.redfile.activity

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

/** Closes the dialog. */
class DismissDialogClickListener(val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
