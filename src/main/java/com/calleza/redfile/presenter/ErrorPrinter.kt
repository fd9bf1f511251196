/*
 * Stateless error callback that only prints the throwable's stack trace.
 */
package com.calleza.redfile.presenter

object ErrorPrinter : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
