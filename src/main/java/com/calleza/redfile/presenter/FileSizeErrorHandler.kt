/*
 * An RxJava error Consumer that prints the stack trace and changes no view.
 */
package com.calleza.redfile.presenter

import io.reactivex.functions.Consumer

/** A size that cannot be computed leaves the size text empty; the error is only logged. */
class FileSizeErrorHandler(private val presenter: DelayedPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
