/*
 * Responds to each change of MainActivity's search text, storing it in searchKeyword first. An
 * empty keyword restores the normal view of the current folder. A non-empty one runs
 * FileSearchFunction under the current folder's path on the io scheduler and updates the list on
 * the main thread. The subscription joins the presenter's disposables.
 */
package com.calleza.redfile.activity

import android.text.TextUtils
import com.calleza.redfile.MyApplication
import com.calleza.redfile.presenter.DismissAction
import com.calleza.redfile.presenter.FileListErrorHandler
import com.calleza.redfile.presenter.FileListPresenter
import com.calleza.redfile.presenter.FileListUpdateHandler
import com.calleza.redfile.presenter.FileSearchFunction
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.FunctionAdapter
import com.calleza.redfile.presenter.ShowSearchingToastAction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchTextHandler(private val mainActivity: MainActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        mainActivity.searchKeyword = it
        if (TextUtils.isEmpty(it)) {
            // For empty text, the adapter's keyword is cleared, the path bar is redrawn for
            // currentFileInfo and writeFileText receives the empty keyword.
            mainActivity.fileListAdapter!!.keyword = null
            mainActivity.updatePathBar(mainActivity.currentFileInfo!!,MyApplication.uidValue!!)
            mainActivity.presenter!!.writeFileText(mainActivity.currentFileInfo!!,mainActivity.searchKeyword)
        } else {
            val presenter = mainActivity.presenter!!
            val path = mainActivity.currentFileInfo!!.path
            // The searching action runs at subscribe time on the calling thread, because
            // doOnSubscribe sits below subscribeOn. The keyword captured here is passed to
            // FileListUpdateHandler, so each result arrives with the text that started its search.
            val disposable = Observable.just(it)
                .map(FunctionAdapter(FileSearchFunction(path, it), 17))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Function1Consumer(ShowSearchingToastAction(presenter), 18))
                .subscribe(
                    Function1Consumer(FileListUpdateHandler(presenter, it), 19),
                    Function1Consumer(FileListErrorHandler(presenter), 20),
                    DismissAction(presenter, 1)
                )
            presenter.disposables!!.add(disposable)
        }
    }
    
}
