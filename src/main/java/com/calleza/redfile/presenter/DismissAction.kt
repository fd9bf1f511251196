/*
 * An RxJava Action that hides the loading indicator on the owner presenter's view, which must be a
 * BaseActivity or the cast throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import io.reactivex.functions.Action

internal class DismissAction(
    private val owner: FileInfoPresenter,
    private val kind: Int
) : Action {
    // The unzip on the home list gives no kind.
    constructor(owner: FileInfoPresenter) : this(owner, 0)

    override fun run() {
        // Every kind, including the 0 from the one-argument constructor, calls hideLoading; a null
        // view throws at the !! before anything is hidden.
        when (kind) {
            0 -> (owner.view!! as BaseActivity<*>).hideLoading()
            1 -> (owner.view!! as BaseActivity<*>).hideLoading()
            else -> (owner.view!! as BaseActivity<*>).hideLoading()
        }
    }
}
