/*
 * A clickable text span for the guide screen that opens a web page in a viewer chosen by the
 * system through a VIEW intent, showing the agreement page when type is 0.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class AgreementLinkSpan(private val activity: GuidActivity, private val type: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (type) {
            0 -> {
                val uri = Uri.parse("https://docs.example/help/agreement.html")
                val intent = Intent("android.intent.action.VIEW", uri)
                activity.startActivity(intent)
            }
            else -> {
                // Every type other than 0, negatives included, opens the terms page.
                val uri = Uri.parse("https://docs.example/help/terms.html")
                val intent = Intent("android.intent.action.VIEW", uri)
                activity.startActivity(intent)
            }
        }

    }
}
