/*
 * Sends a user feedback report. It builds a form map of device, version, platform and problem
 * fields and shows a loading dialog. It then posts the map through the shared API service on an IO
 * thread and hands the reply to result, error and completion callbacks on the main thread. The
 * view, activity and disposables fields must all be set before submitFeedback runs, because each
 * is force-unwrapped. Every request joins the shared CompositeDisposable, so clearDisposables
 * cancels any request still pending.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter
import view.FeedbackView
import app.network.ApiClientHolder
import app.crypto.ShareHelper
import java.util.HashMap
import java.util.concurrent.TimeUnit

class FeedbackPresenter : BasePresenter {
    var view: FeedbackView? = null
    var disposables: CompositeDisposable? = null
    var activity: BaseActivity<*>? = null

    fun submitFeedback(type: String, info: String, contact: String) {
        val map = HashMap<String, String>()
        map["deviceId"] = "11111111-2222-3333-4444-555555555555"
        map["version"] = ShareHelper.getVersionName(activity!!)
        map["platformType"] = "android"
        map["problemInfo"] = info
        map["problemAlways"] = "yes"
        map["problemType"] = type
        map["userName"] = contact
        (view!! as BaseActivity<*>).showLoading(activity!!.getString(R.string.toast_committing))
        val disposable: Disposable = ApiClientHolder.instance.getApiService()!!.commitFeedback(map)
            .delay(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FunctionConsumer(FeedbackResultConsumer(this), 22),
                FunctionConsumer(NetworkErrorHandler(this), 23),
                ProgressDismissAction(this, 4))
        disposables!!.add(disposable)
    }

    override fun clearDisposables() {
        disposables!!.clear()
    }
}
