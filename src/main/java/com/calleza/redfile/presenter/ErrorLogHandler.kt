/*
 * Shared error callback that only prints the stack trace and touches no view.
 */
package com.calleza.redfile.presenter

object ErrorLogHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
