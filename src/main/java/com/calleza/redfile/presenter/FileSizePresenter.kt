/*
 * A presenter that works on a file list off the main thread. computeTotalSize wraps the list in an
 * Observable and maps it on the io scheduler through a FunctionAdapter around VideoFolderLoader.
 * It delivers the result on the Android main thread to a FolderListUpdater, and errors go to
 * PrintStackTraceConsumer.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.fragment.VideoFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter

class FileSizePresenter(): BasePresenter {
    var fragment: VideoFragment? = null
    /**
     * Must be assigned before computeTotalSize or clearDisposables is called, since both
     * dereference it with !!.
     */
    var disposables: CompositeDisposable? = null

    override fun clearDisposables() {
        disposables!!.clear()
    }

    fun computeTotalSize(globalList: ArrayList<FileInfo>) {
        val ld = Observable.just(globalList)
                .map(FunctionAdapter(VideoFolderLoader(this), 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackConsumer(FolderListUpdater(this), 10), CallbackConsumer(PrintStackTraceConsumer, 11))
        disposables!!.add(ld)
    }

}
