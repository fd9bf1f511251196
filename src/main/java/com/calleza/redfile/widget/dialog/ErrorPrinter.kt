/*
 * Error callback that prints each throwable's stack trace to standard error.
 */
package com.calleza.redfile.widget.dialog

object ErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
