package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import m4.BasePresenter
import o4.EncFileStep1View
import java.util.concurrent.TimeUnit

class DelayedPresenter : BasePresenter {
    var activity: EncFileStep1View? = null
    var disposables: CompositeDisposable? = null
    var baseActivity: BaseActivity? = null
    override fun clearDisposables() {
        // clear() disposes pending work but keeps the set usable for later adds.
        disposables!!.clear()
    }

    fun startDelayed(delayed: Long) {
        val onTimer = EncContactsFilterAction(this)
        // Fires once after a fixed 400 ms, running the filter on the main thread.
        val disposable = Observable.timer(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onTimer(it) }
        // Tracked so clearDisposables cancels a timer that has not fired; disposables must be set
        // first.
        disposables!!.add(disposable)
    }
}
