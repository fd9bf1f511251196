/*
 * Stateless error handler that prints the stack trace and does nothing more.
 */
package com.calleza.redfile.presenter

object PrintStackTraceAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
