/*
 * Schedules a one-shot delay for the encrypt step-one screen and keeps the resulting subscription
 * in disposables so clearDisposables can cancel it. startDelayed hands the timer tick to
 * EncContactsFilterAction, which reads activity, so disposables must be set before the call and
 * activity before the tick fires.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter
import view.EncFileStep1View
import java.util.concurrent.TimeUnit

class DelayedPresenter : BasePresenter {
    var view: EncFileStep1View? = null
    var disposables: CompositeDisposable? = null
    var activity: BaseActivity<*>? = null
    override fun clearDisposables() {
        disposables!!.clear()
    }

    fun startDelayed(delayed: Long) {
        val onTimer = EncContactsFilterAction(this)
        // Fires once after the given delay, running the filter on the main thread.
        val disposable = Observable.timer(delayed, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onTimer(it) }
        disposables!!.add(disposable)
    }
}
