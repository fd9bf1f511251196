/*
 * Shared error callback that only prints the throwable's stack trace.
 */
package com.calleza.redfile.presenter

object LogErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
