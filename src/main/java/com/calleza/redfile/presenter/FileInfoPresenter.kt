package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import contract.MainView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter

class FileInfoPresenter : BasePresenter {
    var view: MainView? = null
    var disposables: CompositeDisposable? = null
    var activity: BaseActivity? = null

    /**
     * clear() cancels pending work but leaves the container able to take new disposables.
     */
    override fun clear() {
        disposables!!.clear()
    }

    fun writeFileText(currentFileInfo: FileInfo, text: String) {
        // The mapping runs on the io pool and the list update on the main thread. disposables must
        // be set before this call, or the !! throws.
        val disposable = Observable.just<FileInfo>(currentFileInfo)
                .map(FileSearchAction(currentFileInfo, text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateMainFileList(this), PrintErrorAction)
        disposables!!.add(disposable)
    }
}
