/*
 * Screen for unlocking the app with an authorization code. inflateBinding checks and binds the
 * views of R.layout.activity_unlock, and initView sets the title and sends clicks to onClick.
 * initPresenter creates a CompositeDisposablePresenter and, only when acctStatus is true, requests
 * the account's active info. Tapping tv_active sends the trimmed code with the account name to
 * activate. Both requests run on the io scheduler, deliver on the main thread and are added to the
 * presenter's CompositeDisposable, while setEndTime, setUnlockState and showToast write results to
 * the screen.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.r0_2
import androidx.appcompat.widget.a0_2
import androidx.emoji2.text.x_2
import com.bumptech.glide.d
import com.gyf.immersionbar.r_2
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.ActiveInfoHandler
import com.calleza.redfile.presenter.ActiveStatusHandler
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.CompositeDisposablePresenter
import com.calleza.redfile.presenter.ErrorLogHandler
import com.calleza.redfile.presenter.PrintStackTraceAction
import com.calleza.redfile.R
import contract.UnlockView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiClientHolder
import app.crypto.ToastHolder
import java.util.HashMap

class UnlockActivity : BaseActivity<CompositeDisposablePresenter>(),
    UnlockView, View.OnClickListener {

    /**
     * Both bindings are lateinit and only inflateBinding assigns them, so reading either before it
     * has run throws.
     */
    private lateinit var binding: a0_2
    private lateinit var titleBinding: x_2

    override fun initPresenter() {
        // The view and the disposable container must be set before any request, because each
        // subscription is added to compositeDisposable.
        presenter = CompositeDisposablePresenter().apply {
            view = this@UnlockActivity
            compositeDisposable = CompositeDisposable()
            view!!
        }
        presenter!!.apply {
            // The account name and login flag are read through r0_2, with the flag defaulting to
            // false; when the flag is false no request is sent at all.
            val acctLogged by r0_2("", "acctLogged")
            val acctStatus by r0_2(false, "acctStatus")
            if (acctStatus) {
                val params = HashMap<String, String>()
                params["userName"] = acctLogged
                // Inside apply, this is the presenter, so ActiveStatusHandler is built with the
                // presenter rather than the activity; failures go to ErrorLogHandler.
                val disposable = ApiClientHolder.instance.getApiService()!!
                    .getActiveInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CallbackConsumer(ActiveStatusHandler(this), 17), CallbackConsumer(ErrorLogHandler, 18))
                // Keeping the subscription in compositeDisposable lets it be disposed together
                // with the presenter's other requests.
                compositeDisposable!!.add(disposable)
            }
        }
    }

    override fun initImmersionBar() {
        val immersionBar = r_2.a.a(this)
        immersionBar.o()
        immersionBar.n()
        immersionBar.h()
        immersionBar.i()
        immersionBar.f()
    }

    override fun initView() {
        (titleBinding.e as TextView).text = getString(R.string.str_func_unlock)
        (titleBinding.c as ImageView).setOnClickListener(this)

        (binding.e as TextView).setOnClickListener(this)
        (binding.f as TextView).setOnClickListener(this)
    }

    override fun inflateBinding(inflater: LayoutInflater) {
        val rootView = inflater.inflate(R.layout.activity_unlock, null, false)
        // every required child view must be present, otherwise the missing id is reported
        var id = R.id.end_time
        val endTime = d.u<TextView>(rootView, R.id.end_time)
        if (endTime != null) {
            id = R.id.et_authcode
            val etAuthcode = d.u<EditText>(rootView, R.id.et_authcode)
            if (etAuthcode != null) {
                id = R.id.linearLayout2
                // linearLayout2 is only checked for presence; it is not passed into the binding.
                if (d.u<LinearLayout>(rootView, R.id.linearLayout2) != null) {
                    id = R.id.tv_active
                    val tvActive = d.u<TextView>(rootView, R.id.tv_active)
                    if (tvActive != null) {
                        id = R.id.tv_buy
                        val tvBuy = d.u<TextView>(rootView, R.id.tv_buy)
                        if (tvBuy != null) {
                            id = R.id.unlock_state
                            val unlockState = d.u<TextView>(rootView, R.id.unlock_state)
                            if (unlockState != null) {
                                // The root is cast to LinearLayout, so a layout whose root has
                                // another type fails here with ClassCastException.
                                val root = rootView as LinearLayout
                                binding = a0_2(root, endTime, etAuthcode, tvActive, tvBuy, unlockState, 2)
                                // The title binding comes from the same root, and setContentView
                                // runs only after every check has passed.
                                titleBinding = x_2.d(root)
                                setContentView(root)
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Every message goes through the one Toast stored in ToastHolder, which is created from the
     * application context on first use; a null message throws at the !! on the first line.
     */
    fun showToast(message: String?) {
        val text = message!!
        ToastHolder.toast?.let {
            it.setText(text)
        } ?: run {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast!!.setText(text)
        }
        ToastHolder.toast!!.show()
    }

    fun setEndTime(endTime: String?) {
        // Null and empty strings both show a dash.
        if (!TextUtils.isEmpty(endTime)) {
            (binding.c as TextView).text = endTime
        } else {
            (binding.c as TextView).text = "-"
        }
    }

    fun setUnlockState(state: String?) {
        // Only the exact string "0" shows 已解锁 (unlocked); null and every other value show 未解锁 (not
        // unlocked).
        if (state == "0") {
            (binding.g as TextView).text = "已解锁"
        } else {
            (binding.g as TextView).text = "未解锁"
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_active -> {
                // The code is read from binding.d, which is cast to EditText here.
                val authcode = (binding.d as EditText).text.toString()
                if(!TextUtils.isEmpty(authcode)) {
                    presenter!!.apply {
                        val authCode = authcode.trim()
                        val acctLogged by r0_2("", "acctLogged")
                        val acctStatus by r0_2(false, "acctStatus")
                        // Without a logged-in account no request is sent, and a toast asking the
                        // user to log in first is shown through the presenter's view cast back to
                        // UnlockActivity.
                        if(acctStatus) {
                            val param = HashMap<String, String>()
                            param["authorizationCode"] = authCode
                            param["userName"] = acctLogged
                            // The activation result goes to ActiveInfoHandler, built with the
                            // presenter; failures go only to PrintStackTraceAction.
                            val disposable = ApiClientHolder.instance.getApiService()!!
                                .activate(param)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(CallbackConsumer(ActiveInfoHandler(this), 15), CallbackConsumer(PrintStackTraceAction, 16))
                            compositeDisposable!!.add(disposable)
                        } else {
                            (view!! as UnlockActivity).showToast("请先登录")
                        }
                    }
                } else {
                    // An empty field shows a toast saying the authorization code is empty and
                    // sends nothing.
                    showToast("授权码为空")
                }
            }

            R.id.tv_buy -> {
                // Opens ProtocolActivity, passing the page title and address as the title and url
                // extras.
                startActivity(Intent(this, ProtocolActivity::class.java).apply {
                    putExtra("title", "密鸽")
                    putExtra("url", "https://contact.example/app/#/pages/contact/index")
                })
            }
        }
    }
}
