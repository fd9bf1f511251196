package com.calleza.redfile.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.MixedInfoAdapter
import app.callback.CallbackDispatcher
import app.callback.CloseClickListener
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.FunctionAdapter
import com.calleza.redfile.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Bottom action sheet for one file. It shows candidate apps in a horizontal list that is filled
 * after a background load.
 */
class FileOpenDialog(
    val mContext: Context,
    val fileInfo: FileInfo,
) : Dialog(mContext, R.style.ActionSheetDialogStyle) {
    val disposables = CompositeDisposable()
    val loadingBar: ContentLoadingProgressBar?
    val appList: RecyclerView?
    val cancelView: TextView?
    val adapter: MixedInfoAdapter?

    init {

        // This must run before the findViewById calls below. Without it they return null, and the
        // `!!` accesses then throw.
        setContentView(R.layout.dialog_file_open_view)
        val window: Window = this.window!!
        val params = window.attributes
        window.setGravity(Gravity.BOTTOM)
        // The context must be an Activity. Any other Context throws ClassCastException at this
        // cast.
        val wm = (mContext as Activity).windowManager
        val display = wm.defaultDisplay
        // The width is read but not used; the dialog always spans the full width.
        display.width
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Reassigning the attributes is what applies the full-width, content-height size to the
        // window.
        window.attributes = params
        this.onWindowAttributesChanged(params)
        setCanceledOnTouchOutside(true)
        loadingBar = findViewById(R.id.clpb_load)
        appList = findViewById(R.id.rv_apps)
        cancelView = findViewById(R.id.tv_cancel)
        val layoutManager = LinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false)
        appList!!.layoutManager = layoutManager
        appList!!.setHasFixedSize(true)
        adapter = MixedInfoAdapter(R.layout.item_share_apps, 0, ArrayList())
        appList?.adapter = adapter
        adapter!!.setOnItemClickListener(CallbackDispatcher(7, this))
        cancelView?.setOnClickListener(CloseClickListener(7, this))
        loadingBar!!.show()
        // just(1) only triggers a single load. The app lookup runs on the io scheduler and the
        // results arrive on the main thread, where the adapter may be touched. A failure goes to
        // ErrorPrinter instead of the updater.
        val disposable = Observable.just(1)
            .map(FunctionAdapter(OpenFileAppsLoader(this), 21))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CallbackConsumer(OpenFileAppsUpdater(this), 27),
                CallbackConsumer(ErrorPrinter, 28),
            )
        // Keeping the subscription here lets it be disposed together with the dialog's other work.
        disposables.add(disposable)
    }

    /** A closed sheet stops its app lookup; each opening builds a new sheet. */
    override fun onStop() {
        super.onStop()
        disposables.dispose()
    }
}
