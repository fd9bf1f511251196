/*
 * A clickable text span for the register screen that opens ProtocolActivity with a fixed page
 * address in the url extra; type 0 selects one page and every other type the second.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View

class ProtocolLinkSpan(private val activity: RegisterActivity, private val type: Int
): ClickableSpan() {

    override fun onClick(widget: View) {
        when (type) {
            0 -> {
                val intent = Intent(activity, ProtocolActivity::class.java)

                intent.putExtra("url", "https://docs.example/help/agreement.html")

                activity.startActivity(intent)
            }

            else -> {
                val intent = Intent(activity, ProtocolActivity::class.java)

                intent.putExtra("url", "https://docs.example/help/terms.html")

                activity.startActivity(intent)
            }
        }
    }

}
