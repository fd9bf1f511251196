/*
 * Runs each time the search text changes on AddLocalFragment, and stores the keyword in searchText
 * first. An empty keyword clears the adapter's keyword and resets the list to the current folder
 * through the presenter. A non-empty keyword runs a search in the background.
 */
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
    override fun invoke(keyword: String) {
        fragment.searchText = keyword

        if (TextUtils.isEmpty(keyword)) {
            fragment.fileAdapter!!.searchKeyword = null
            // 重新索引路径文件列表
            fragment.updatePathNavigation(fragment.currentFile!!, fragment.currentPath)

            val vc = fragment.requireActivity() as AddFilesEncDecActivity
            fragment.presenter!!.search(vc.selectedOtherFiles, fragment.currentFile!!, keyword)
        } else {
            val presenter = fragment.presenter!!
            // FileSearcher runs for the current folder's path on the io scheduler, and results are
            // handled on the main thread. The disposable is kept in the presenter's disposables.
            val disposable = Observable.just(keyword).map(FileSearcher(fragment.currentFile!!.path, keyword))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(SearchingDialogConsumer(presenter = presenter)).subscribe(
                    FileListUpdater2(presenter, keyword), FileLoadErrorHandler(presenter),
                    ProgressDismissAction(presenter, 0)
                )
            presenter.disposables!!.add(disposable)
        }
    }
}
