/*
 * Singleton error handler whose only action is printing the throwable's stack trace.
 */
package com.calleza.redfile.presenter

object PrintStackTraceOnlyConsumer : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
