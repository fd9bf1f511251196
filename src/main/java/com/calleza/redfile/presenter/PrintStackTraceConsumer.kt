/*
 * Singleton error callback that prints the stack trace and nothing else; FileSizePresenter uses it
 * for errors.
 */
package com.calleza.redfile.presenter

object PrintStackTraceConsumer : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
