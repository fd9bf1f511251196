/*
 * Runs the About screen. inflateBinding checks that every required view exists before it sets the
 * content view. initData creates a BasePresenter, asks the API for the app version and passes the
 * result to AboutVersionHandler on the main thread, and it also shows the local version name.
 * Clicks lead back, to the agreement page or to the app's market listing, with a shared toast if
 * no market app can open it. The lateinit bindings mean initData, initListeners and onResume need
 * a successful inflateBinding first.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.emoji2.text.x_2
import com.bumptech.glide.d
import com.gyf.immersionbar.r_2
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.AboutVersionHandler
import com.calleza.redfile.presenter.BasePresenter
import com.calleza.redfile.presenter.LogErrorAction
import com.calleza.redfile.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import view.AboutView
import app.network.ApiClientHolder
import app.crypto.ShareHelper
import app.crypto.ToastHolder

class AboutActivity : BaseActivity<BasePresenter?>(), AboutView, View.OnClickListener {
    /**
     * Assigned only in inflateBinding; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: x_2
    lateinit var titleBinding: x_2

    override fun initImmersionBar() {
        val immersionBar = r_2.a.a(this)
        immersionBar.o()
        immersionBar.n()
        immersionBar.h()
        immersionBar.i()
        immersionBar.f()
    }

    override fun inflateBinding(inflater: LayoutInflater) {
        val root =  inflater.inflate(R.layout.activity_about,null,false)
        // missingId moves forward with each successful lookup, so on failure it names the first
        // absent view; if tv_version is missing, the chain falls out with missingId equal to
        // R.id.tv_version.
        var missingId = R.id.iv_top_logo
        if (d.u<ImageView>(root, R.id.iv_top_logo) != null) {
            missingId = R.id.tv_copyright
            if (d.u<TextView>(root, R.id.tv_copyright) != null) {
                missingId = R.id.tv_protocal
                val tvProtocal = d.u<TextView>(root, R.id.tv_protocal)
                if (tvProtocal != null) {
                    missingId = R.id.tv_version
                    val tvVersion = d.u<TextView>(root, R.id.tv_version)
                    if (tvVersion != null) {
                        missingId = R.id.tv_version_status
                        if (d.u<TextView>(root, R.id.tv_version_status) != null) {
                            missingId = R.id.tv_version_update
                            val tvVersionUpdate = d.u<TextView>(root, R.id.tv_version_update)
                            if (tvVersionUpdate != null) {
                                // The layout root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                val layout = root as LinearLayout
                                binding = x_2(layout, tvProtocal, tvVersion, tvVersionUpdate, 9)
                                titleBinding = x_2.d(layout)
                                setContentView(layout)
                                return
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup above returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // The presenter gets its view and a fresh CompositeDisposable before the request, so the
        // handler can reach the view.
        val aboutPresenter = BasePresenter()
        presenter = aboutPresenter
        aboutPresenter.view = this
        aboutPresenter.disposables = CompositeDisposable()
        val options: MutableMap<String, String> = HashMap()
        options["platformType"] = "android"
        // The request waits 300 ms, runs on the io scheduler and delivers on the main thread;
        // errors go to LogErrorAction, and the !! throws if no API service is available.
        val disposable = ApiClientHolder.instance.getApiService()!!.getAppVersion(options)
            .delay(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AboutVersionHandler(aboutPresenter), LogErrorAction)
        // The subscription is kept in the presenter's disposables so it can be disposed with the
        // presenter.
        aboutPresenter.disposables!!.add(disposable)
        (binding.d_2 as TextView).setText(
            getString(
                R.string.app_version,
                ShareHelper.getVersionName(this)
            )
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            // The agreement link is made unclickable before launching so a quick second tap cannot
            // open the page twice; onResume enables it again.
            R.id.tv_protocal -> {
                (binding.c as TextView).isClickable = false
                val intent = Intent(this, ProtocolActivity::class.java)
                intent.putExtra("url", "https://docs.example/help/agreement.html")
                startActivity(intent)
            }
            // Only a store app can handle a market: URI, so without one startActivity throws and
            // the catch below shows a toast.
            R.id.tv_version_update -> try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$packageName")
                startActivity(intent)
            } catch (e: Exception) {
                // One shared toast is reused, so repeated taps update the same toast instead of
                // stacking new ones; it is created once from the application context.
                if (ToastHolder.toast != null) {
                    ToastHolder.toast!!.setText("请安装一个应用市场")
                } else {
                    ToastHolder.toast = Toast.makeText(
                        MyApplication.applicationContext,
                        "",
                        Toast.LENGTH_SHORT
                    )
                    ToastHolder.toast!!.setText("请安装一个应用市场")
                }
                ToastHolder.toast!!.show()
                e.printStackTrace()
            }
        }
    }

    override fun initListeners() {
        (titleBinding.e as TextView).setText(getString(R.string.about))
        (titleBinding.c as ImageView).setOnClickListener(this)
        (binding.c as TextView).setOnClickListener(this)
        (binding.e as TextView).setOnClickListener(this)
    }

    /**
     * This undoes the lock set on the agreement link, so it works again after returning from
     * ProtocolActivity.
     */
    override fun onResume() {
        super.onResume()
        (binding.c as TextView).isClickable = true
    }
}
