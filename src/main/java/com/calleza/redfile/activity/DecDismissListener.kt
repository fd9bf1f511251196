/*
 * Clears the decrypt step 1 activity's pendingFlag whenever the attached dialog is dismissed,
 * whatever the cause.
 */
package com.calleza.redfile.activity

import android.content.DialogInterface

class DecDismissListener(private val activity: DecFileStep1Activity)
    : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        activity.pendingFlag = false
    }

}
