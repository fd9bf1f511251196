/*
 * Clickable span in the password login screen's text. It opens ProtocolActivity with a help page
 * address under the "url" extra: linkType 0 selects the agreement page, and every other value
 * selects the terms page.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View

class PwdProtocolSpan(
    val activity: LoginPwdActivity,
    val linkType: Int
) : ClickableSpan() {

    override fun onClick(view: View) {
        when (linkType) {
            0 -> {
                val intent = Intent(activity, ProtocolActivity::class.java)
                intent.putExtra("url", "https://app.example/help/agreement.html")
                activity.startActivity(intent)
            }
            else -> {
                val intent = Intent(activity, ProtocolActivity::class.java)
                intent.putExtra("url", "https://app.example/help/terms.html")
                activity.startActivity(intent)
            }
        }
    }
}
