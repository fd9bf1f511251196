/*
 * Singleton error handler that only prints the stack trace it receives.
 */
package com.calleza.redfile.presenter

/**
 * 打印异常
 */
object PrintErrorAction : Function1<Throwable, kotlin.Unit> {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
