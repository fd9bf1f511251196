/*
 * Stateless error callback that only prints the throwable's stack trace.
 */
package com.calleza.redfile.presenter

object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
