/*
 * Screen for unregistering an account with an SMS code. inflateBinding checks and binds the views
 * of R.layout.activity_unregister, initPresenter creates an UnregisterPresenter, subscribes it to
 * ConfigHolder events and fills in the account field, and initView wires clicks and text watchers.
 * The btn_sms branch of onClick validates the phone number, sends an SMS code request and starts
 * countDownTimer; smsCounting and the disabled button mark that state until resetSmsButton clears
 * it. tv_unregister opens a confirmation dialog whose OK button is handled by DialogClickHandler,
 * and onDestroy cancels the timer.
 */
package com.calleza.redfile.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.r0_2
import androidx.emoji2.text.x_2
import com.bumptech.glide.d
import com.gyf.immersionbar.r_2
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.UnregisterPresenter
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.UnregisterErrorHandler
import com.calleza.redfile.presenter.UnregisterEventHandler
import com.calleza.redfile.presenter.UnregisterSmsResultHandler
import com.calleza.redfile.widget.FilterEditText
import com.calleza.redfile.R
import contract.UnregisterView
import com.calleza.redfile.databinding.ActivityForgetPwdBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiClientHolder
import app.crypto.ConfigHolder
import app.crypto.ToastHolder
import java.util.HashMap
import com.afollestad.materialdialogs.customview.getCustomView

class UnregisterActivity :
    BaseActivity<UnregisterPresenter>(), UnregisterView, View.OnClickListener {
    /**
     * Both account values are read through r0_2; acctLogged fills the account field in
     * initPresenter.
     */
    var acctStatus by r0_2(false, "acctStatus")
    private val acctLogged by r0_2("", "acctLogged")

    lateinit var binding: ActivityForgetPwdBinding
    private lateinit var titleBinding: x_2
    /**
     * The timer is created along with the activity; the btn_sms branch starts it, and
     * resetSmsButton and onDestroy cancel it.
     */
    private val countDownTimer = SmsCodeCountDownTimer(this@UnregisterActivity, 3)
    /**
     * True from the moment an SMS code is requested until resetSmsButton runs.
     */
    var smsCounting: Boolean = false

    override fun initPresenter() {
        presenter = UnregisterPresenter().apply {
            view = this@UnregisterActivity
            disposables = CompositeDisposable()
            // The presenter holds the activity both as view and, cast to BaseActivity, as
            // activity.
            activity = view!! as BaseActivity<UnregisterPresenter>

            // Events from ConfigHolder.toFlowable are handled by UnregisterEventHandler, built
            // with the presenter, and the subscription joins the presenter's disposables.
            val disposable = ConfigHolder.toFlowable()
                .subscribe(CallbackConsumer(UnregisterEventHandler(this), 19))
            disposables!!.add(disposable)
        }
        // binding must already be assigned by inflateBinding; reading the lateinit property earlier
        // throws.
        binding.etAccount.setText(acctLogged)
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
        (titleBinding.e as TextView).text = getString(R.string.account_unregister)
        (titleBinding.c as ImageView).setOnClickListener(this)
        binding.btnSms.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        // Both buttons start disabled; in this file only resetSmsButton enables btnSms again, and
        // nothing here enables tvNext.
        binding.btnSms.isEnabled = false
        binding.tvNext.isEnabled = false
        // Changes to the account and SMS code fields are passed to watchers that are given this
        // activity.
        addTextWatcher(binding.etAccount, UnregisterInputWatcher(this))
        addTextWatcher(binding.etSmsCode, UnregisterSubmitWatcher(this))
    }

    override fun inflateBinding(inflater: LayoutInflater) {
        val rootView = inflater.inflate(R.layout.activity_unregister, null, false)
        // every required child view must be present, otherwise the missing id is reported
        var id = R.id.btn_sms
        val btnSms = d.u<TextView>(rootView, R.id.btn_sms)
        if (btnSms != null) {
            id = R.id.et_account
            val etAccount = d.u<FilterEditText>(rootView, R.id.et_account)
            if (etAccount != null) {
                id = R.id.et_sms_code
                val etSmsCode = d.u<EditText>(rootView, R.id.et_sms_code)
                if (etSmsCode != null) {
                    id = R.id.tv_tips
                    // tv_tips is only checked for presence and is not kept in the binding.
                    if (d.u<TextView>(rootView, R.id.tv_tips) != null) {
                        id = R.id.tv_unregister
                        val tvUnregister = d.u<TextView>(rootView, R.id.tv_unregister)
                        if (tvUnregister != null) {
                            val root = rootView as LinearLayout
                            binding = ActivityForgetPwdBinding(root, btnSms, etAccount, etSmsCode, tvUnregister, 1)
                            titleBinding = x_2.d(root)
                            setContentView(root)
                            return
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Undoes the state set in the btn_sms branch: it clears smsCounting, re-enables the button,
     * restores its label and cancels the countdown.
     */
    fun resetSmsButton() {
        smsCounting = false
        binding.btnSms.isEnabled = true
        binding.btnSms.text = getString(R.string.get_sms_code)
        countDownTimer.cancel()
    }

    /**
     * Uses the same ToastHolder Toast as UnlockActivity and creates it from the application
     * context on first use; a null message throws at the !!.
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

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.btn_sms -> {
                // text!! throws if the field has no text; the value is trimmed before it is
                // validated.
                val account = binding.etAccount.text!!.trim().toString()
                // Only 11-digit numbers starting with 1 pass: 13800000000 matches, while
                // 1380000000 (ten digits) and 23800000000 fail and only show a toast.
                if (!account.matches("^1\\d{10}$".toRegex())) {
                    showToast("请输入正确的手机号")
                    return
                }
                // The flag and the disabled button are set before the request, so another tap
                // cannot send a second request while the first one runs.
                smsCounting = true
                binding.btnSms.isEnabled = false
                presenter!!.apply {
                    val params = HashMap<String, String>()
                    params["platformType"] = "android"
                    params["languageType"] = "CN"
                    params["userName"] = account
                    // The result goes to UnregisterSmsResultHandler and errors go to
                    // UnregisterErrorHandler, both built with the presenter.
                    params["operationType"] = "retrieve"
                    val disposable = ApiClientHolder.instance.getApiService()!!
                        .sendSmsCode(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CallbackConsumer(UnregisterSmsResultHandler(this), 20), CallbackConsumer(UnregisterErrorHandler(this), 21))
                    disposables!!.add(disposable)
                }
                // The countdown starts right after subscribing and does not wait for the request's
                // result.
                countDownTimer.start()
            }
            R.id.tv_unregister -> {
                val dialog = com.afollestad.materialdialogs.MaterialDialog(this@UnregisterActivity)
                // The object returned for tv_cancle gets a listener that only dismisses the
                // dialog.
                android.support.v4.media.a_2.c(R.layout.dialog_account_unregister, dialog, dialog, R.id.tv_cancle)
                    .setOnClickListener { dialog.dismiss() }
                // tv_ok must exist in the dialog's custom view, or the !! throws; its tap is
                // passed to DialogClickHandler with this activity, 2 and the dialog.
                dialog.getCustomView().findViewById<View>(R.id.tv_ok)!!.setOnClickListener {
                    DialogClickHandler(this@UnregisterActivity, 2, dialog).onClick(it)
                }
                dialog.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown that the btn_sms branch may have started, as resetSmsButton does,
        // once the activity is destroyed.
        countDownTimer.cancel()
    }
}
