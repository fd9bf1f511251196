/*
 * Groups the given file list with FolderGrouper on the io scheduler and passes the result to
 * FolderListConsumer on the main thread; errors go to StackTracePrinter.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.fragment.ImageFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter

class FileListPresenter : BasePresenter {
    var fragment: ImageFragment? = null
    /**
     * Must be set before loadGlobalList or clear is called, since both dereference it with !!.
     */
    var disposables: CompositeDisposable? = null

    override fun clear() {
        disposables!!.clear()
    }

    fun loadGlobalList(globalList: ArrayList<FileInfo>) {
        val disposable = Observable.just(globalList)
                .map(FolderGrouper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FolderListConsumer(this), StackTracePrinter)
        disposables!!.add(disposable)
    }

}
