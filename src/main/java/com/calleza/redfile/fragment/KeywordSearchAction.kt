package com.calleza.redfile.fragment

import android.text.TextUtils
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.presenter.FileListUpdater2
import com.calleza.redfile.presenter.FileLoadErrorHandler
import com.calleza.redfile.presenter.FileSearcher
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.SearchingDialogConsumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class KeywordSearchAction(val fragment: AddLocalFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        // Stored first so later folder clicks repeat the search with this keyword, even an empty
        // one.
        fragment.searchText = p1

        // An empty keyword clears the adapter's keyword and lists the current directory again
        // through the presenter.
        if (TextUtils.isEmpty(p1)) {
            fragment.fileAdapter!!.searchKeyword = null
            // 重新索引路径文件列表
            val lastPath1 = fragment.currentPath
            val currentFile1 = fragment.currentFile!!
            fragment.updatePathNavigation(currentFile1, lastPath1)

            val vc = fragment.requireActivity() as AddFilesEncDecActivity
            fragment.presenter!!.search(vc.selectedOtherFiles, fragment.currentFile!!, p1)
        } else {
            val presenter = fragment.presenter!!
            // The search runs on the io scheduler and results arrive on the main thread. The
            // disposable is kept in presenter.disposables alongside the presenter's other
            // subscriptions.
            val disposable = Observable.just(p1).map(FileSearcher(fragment.currentFile!!.path, p1))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(SearchingDialogConsumer(presenter = presenter)).subscribe(
                    FileListUpdater2(presenter, p1), FileLoadErrorHandler(presenter),
                    ProgressDismissAction(presenter, 0)
                )
            presenter.disposables!!.add(disposable)
        }
    }
}
