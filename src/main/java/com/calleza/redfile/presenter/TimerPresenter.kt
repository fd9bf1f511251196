/*
 * Schedules a one-shot delay with Observable.timer on the computation scheduler and delivers it on
 * the main thread to DecFileIconAnimAction. Each subscription goes into disposables, which
 * onDestroy clears, so a pending timer is cancelled with the screen. disposables must be set
 * before startTimer.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import contract.TimerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter
import java.util.concurrent.TimeUnit

class TimerPresenter : BasePresenter {

    var view: TimerView? = null
    var disposables: CompositeDisposable? = null
    var activity: BaseActivity<*>?= null

    override fun onDestroy() {
        disposables!!.clear()
    }

    /**
     * anim is the delay in milliseconds. A zero or negative value fires at once.
     */
    fun startTimer(anim: Long) {
        val disposable = Observable.timer(anim, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DecFileIconAnimAction(this))
        disposables!!.add(disposable)
    }

}
