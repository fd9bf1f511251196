/*
 * Holds the DecFileView, the activity and the disposables for one screen, and disposes pending
 * work on destroy.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import view.DecFileView
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter

class DecFilePresenter : BasePresenter {

    var view: DecFileView? = null

    var disposables: CompositeDisposable? = null

    var activity: BaseActivity<*>? = null

    override fun onDestroy() {
        // The disposables must be assigned before onDestroy runs, or the !! throws. clear disposes
        // every subscription but leaves the container usable.
        disposables!!.clear()
    }
}
