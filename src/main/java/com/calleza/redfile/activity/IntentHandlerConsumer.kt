/*
 * Adapts a Kotlin function to RxJava's Consumer, adding no threading, filtering or error handling
 * of its own.
 */
package com.calleza.redfile.activity

import android.content.Intent
import io.reactivex.functions.Consumer

/** Hands the intent of a file opened from another app to its handler. */
class IntentHandlerConsumer(private val handler: (Intent) -> Unit) : Consumer<Intent> {
    override fun accept(intent: Intent) {
        handler(intent)
    }
}
