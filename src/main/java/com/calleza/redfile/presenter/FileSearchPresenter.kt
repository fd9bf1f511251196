/*
 * Runs a file search off the main thread. The current FileInfo is mapped through FileListLoader on
 * an IO thread, and the result goes to FileListUpdater on the main thread. Errors go to
 * ErrorPrinter.
 */
package com.calleza.redfile.presenter

import android.content.Context
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.fragment.AddLocalFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mvp.BasePresenter

class FileSearchPresenter : BasePresenter {

    var fragment: AddLocalFragment? = null

    var disposables: CompositeDisposable? = null

    var context: Context? = null

    override fun onDestroy() {
        disposables!!.clear()
    }

    fun search(globalList: ArrayList<FileInfo>, currentFileInfo: FileInfo, text: String) {
        Observable.just(currentFileInfo)
            .map(FileListLoader(text, globalList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FileListUpdater(this@FileSearchPresenter), ErrorPrinter)
            .let {
                // Adding the subscription lets onDestroy dispose a search that is still running.
                // disposables must be set before search is first called.
                disposables!!.add(it)
            }
    }
}
