/*
 * Mirrors a WebView's loading progress on the protocol screen's progress bar and, once loading
 * reaches 100, lets network images load and hides the bar.
 */
package com.calleza.redfile.activity

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

class ProtocolProgressClient(private val settings: WebSettings,
                             private val activity: ProtocolActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        // Network images stay blocked until progress reports exactly 100, and the bar is set to
        // 100 before it is hidden so that its last value matches.
        if (newProgress == 100) {
            settings.blockNetworkImage = false

            with (activity.binding.c as ProgressBar) {
                progress = newProgress
            }

            with (activity.binding.c as ProgressBar) {
                visibility = View.GONE
            }
        }
        else {
            with (activity.binding.c as ProgressBar) {
                progress = newProgress
            }
        }
    }

}
