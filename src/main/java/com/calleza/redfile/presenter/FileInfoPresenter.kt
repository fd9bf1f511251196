/*
 * Presenter for file screens that runs two background jobs. writeFileText maps the given FileInfo
 * with FileSearchAction on the io scheduler and passes the result to UpdateMainFileList on the
 * main thread. activeAccount asks the API for activation info. Each subscription goes into
 * disposables, which clear() empties.
 */
package com.calleza.redfile.presenter

import androidx.appcompat.app.r0_2
import app.network.ApiClientHolder
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter

class FileInfoPresenter : BasePresenter {
    // The home screen (view.MainView) or the file details screen (contract.FileInfoView).
    var view: Any? = null
    /**
     * Must be set before writeFileText, activeAccount or clear is called, since each dereferences
     * it with !!.
     */
    var disposables: CompositeDisposable? = null
    var activity: BaseActivity<*>? = null

    override fun clear() {
        // clear() disposes the current subscriptions but leaves the composite usable for later
        // ones.
        disposables!!.clear()
    }

    fun writeFileText(currentFileInfo: FileInfo, text: String) {
        val disposable = Observable.just<FileInfo>(currentFileInfo)
                .map(FileSearchAction(currentFileInfo, text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateMainFileList(this), PrintErrorAction)
        disposables!!.add(disposable)
    }

    // When logged in, the account's activation info is fetched and kept (SaveActiveInfoConsumer).
    fun activeAccount() {
        val acctLogged by r0_2("", "acctLogged")
        val acctStatus by r0_2(false, "acctStatus")
        // When acctStatus is false, no request is made and nothing is added to disposables.
        if (acctStatus) {
            val params = HashMap<String, String>()
            params["userName"] = acctLogged
            val disposable = ApiClientHolder.instance.getApiService()!!
                .getActiveInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackConsumer(SaveActiveInfoConsumer, 0), CallbackConsumer(ErrorLogHandler, 0))
            disposables!!.add(disposable)
        }
    }
}
