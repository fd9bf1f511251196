/*
 * Bottom sheet listing the apps that can receive a fixed text through a SEND intent. Construction
 * sets up a horizontal list with an empty adapter and a visible progress bar. It then starts an Rx
 * chain that queries PackageManager on the io scheduler, filters the results, and on the main
 * thread fills the adapter and hides the bar. The subscription is kept in disposables so whoever
 * owns the dialog can cancel a query that is still running.
 */
package com.calleza.redfile.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.CallbackDispatcher
import app.callback.CloseClickListener
import com.calleza.redfile.bean.AppInfo
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.FunctionAdapter
import com.calleza.redfile.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.adapter.MixedInfoAdapter
import app.crypto.ShareHelper

class ShareDialog(mContext: Context) : Dialog(mContext, R.style.ActionSheetDialogStyle) {

    private val context: Context
    /**
     * Text sent as EXTRA_TEXT by the probe intent.
     */
    val shareContent: String
    /**
     * Holds the query subscription made in init.
     */
    val disposables: CompositeDisposable

    /**
     * These views are assigned from findViewById, and later uses force them with !!.
     */
    private val cancelButton: TextView?
    private val progressBar: ContentLoadingProgressBar?
    private val appList: RecyclerView?
    val adapter: MixedInfoAdapter?

    init {
        this.context = mContext
        shareContent = "https://www.product-home.example/"
        setContentView(R.layout.dialog_app_share_view)
        disposables = CompositeDisposable()
        val window = window!!
        val lp = window.attributes
        window.setGravity(Gravity.BOTTOM)
        (mContext as Activity).windowManager.defaultDisplay.width
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and fits
        // its content height.
        lp.width = -1 //设置宽度充满屏幕
        lp.height = -2
        // Assigning lp back makes the window apply the new size.
        window.attributes = lp
        onWindowAttributesChanged(lp)
        setCanceledOnTouchOutside(true)
        progressBar = findViewById(R.id.clpb_load)
        appList = findViewById(R.id.rv_apps)
        cancelButton = findViewById(R.id.tv_cancel)
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        appList!!.setLayoutManager(linearLayoutManager)
        appList!!.setHasFixedSize(true)
        // The adapter starts empty; the success callback below replaces its list once the query
        // finishes.
        adapter = MixedInfoAdapter(R.layout.item_share_apps, 0, ArrayList())
        appList?.setAdapter(adapter)
        adapter!!.setOnItemClickListener(CallbackDispatcher(6, this))
        cancelButton?.setOnClickListener(CloseClickListener(6, this))
        // The bar stays visible until the success callback hides it.
        progressBar!!.show()
        // just(1) emits once. The mapper ignores the value and only carries the query onto the io
        // thread chosen by subscribeOn.
        val disposable = Observable.just(1)
                .map<ArrayList<AppInfo>>(
                        FunctionAdapter(
                                { input: Int ->
                                    val packages = ShareHelper.sharePackages
                                    val contentType = "text/plain"
                                    // The probe intent matches a text share, so the query returns
                                    // the activities that accept it.
                                    val intent = Intent("android.intent.action.SEND")
                                    intent.setType(contentType)
                                    intent.putExtra("android.intent.extra.TEXT", shareContent)
                                    val apps = ArrayList<AppInfo>()
                                    val packageManager = context.getPackageManager()
                                    val resInfos = packageManager.queryIntentActivities(
                                            intent,
                                            0
                                    )
                                    // If no activity handles the send intent, the mapper yields
                                    // the empty list.
                                    if (resInfos.size == 0) {
                                        return@FunctionAdapter apps
                                    }
                                    for (info in resInfos) {
                                        val an = info.loadLabel(packageManager).toString()
                                        val activityInfo = info.activityInfo
                                        val pn = activityInfo.packageName
                                        val ain = activityInfo.name
                                        // a known share target matches package and activity at the same index
                                        var isIgnore = false
                                        // Pairs packages[i] with shareActivities[i], so
                                        // shareActivities needs at least as many entries as
                                        // packages.
                                        for (i in packages.indices) {
                                            if (pn.equals(packages[i], ignoreCase = true)
                                                    && ain.equals(ShareHelper.shareActivities[i], ignoreCase = true)
                                            ) {
                                                isIgnore = true
                                                break
                                            }
                                        }
                                        // otherwise only mail apps are offered
                                        if (!isIgnore && !an.contains("邮箱") && !an.contains("邮件")
                                                && !pn.contains("email", ignoreCase = true)
                                        ) {
                                            // Reaching this line means no known target matched,
                                            // the label holds neither literal, and the package
                                            // lacks email in any case. An unmatched package such
                                            // as org.sample.EmailClient would be kept.
                                            continue
                                        }
                                        // Icons load only for the entries that pass the filter.
                                        val icon = info.loadIcon(packageManager)
                                        apps.add(AppInfo(an, pn, ain, icon))
                                    }
                                    // The result keeps PackageManager's order.
                                    apps
                                },
                                20
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        CallbackConsumer(
                                { appInfos: ArrayList<AppInfo>? ->
                                    adapter!!.setList(appInfos!!)
                                    // This runs on the main thread after the adapter receives the
                                    // list, so the bar disappears only on success.
                                    progressBar!!.hide()
                                },
                                25
                        ),
                        CallbackConsumer(
                                { throwable: Throwable -> throwable.printStackTrace() },
                                26
                        )
                )
        // Adding the subscription to the composite ties its lifetime to disposables.
        disposables.add(disposable)
    }
}
