/*
 * An RxJava completion callback whose run is empty, so completion changes nothing on screen.
 */
package com.calleza.redfile.presenter

import io.reactivex.functions.Action

/** End of the size computation: the size text was already set by SetFileSizeText. */
class FileSizeCompleteAction(private val presenter: DelayedPresenter) : Action {
    override fun run() {
    }
}
