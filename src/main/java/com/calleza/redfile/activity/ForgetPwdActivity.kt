/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * then submits the number and code for checking. initData connects a new
 * ActivityDisposablePresenter to this view and fills the account field from the intent. initView
 * disables both buttons until text watchers see input. onClick checks the fields and sends
 * requests through ApiClientHolder, handing the results to presenter consumer classes instead of
 * handling them here. Every Disposable goes into the presenter's CompositeDisposable.
 * inflateBinding must run before initData and initView, because both read the lateinit bindings it
 * sets.
 */
package com.calleza.redfile.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.emoji2.text.x_2
import com.gyf.immersionbar.r_2
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.ActivityDisposablePresenter
import com.calleza.redfile.presenter.CloseOnEventHandler
import com.calleza.redfile.presenter.ForgetPwdNetworkErrorConsumer
import com.calleza.redfile.presenter.ForgetPwdResultConsumer
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.HideProgressOnError
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.ShowVerifyingForgetConsumer
import com.calleza.redfile.presenter.SmsRequestResultConsumer
import com.calleza.redfile.widget.FilterEditText
import com.calleza.redfile.R
import contract.ForgetPwdView
import com.calleza.redfile.databinding.ActivityForgetPwdBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiClientHolder
import app.crypto.ConfigHolder
import app.crypto.ToastHolder
import java.util.HashMap

class ForgetPwdActivity : BaseActivity<ActivityDisposablePresenter>(), ForgetPwdView,
    View.OnClickListener {

    /**
     * Set to true when a code request starts and cleared by resetSmsButton; nothing else in this
     * class reads it.
     */
    var smsSending = false

    lateinit var binding: ActivityForgetPwdBinding

    lateinit var titleBinding: x_2

    /**
     * One timer exists per activity instance; each code request starts it, and resetSmsButton and
     * onDestroy cancel it.
     */
    val smsTimer = SmsCodeCountDownTimer(this, 0)

    override fun initData() {
        presenter = ActivityDisposablePresenter()
        presenter!!.apply {
            view = this@ForgetPwdActivity
            disposables = CompositeDisposable()
            // view was set to this activity two lines above, so this cast always succeeds.
            mContext = view as BaseActivity<*>
            // This subscription is stored with the request disposables so it is released with
            // them; disposables must be assigned before this add.
            val disposable = ConfigHolder.toFlowable()
                .subscribe(Function1Consumer(CloseOnEventHandler(this), 4))
            disposables!!.add(disposable)
        }

        // A missing extra becomes an empty string, and in that case the field keeps whatever text
        // it already holds.
        val userName = intent.getStringExtra("userName") ?: ""
        if (!TextUtils.isEmpty(userName)) {
            binding.etAccount.setText(userName)
        }
    }


    override fun initImmersionBar() {
        with(r_2.a.a(this)) {
            o()
            n()
            h()
            i()
            f()
        }
    }

    override fun initView() {
        (titleBinding.e as TextView).text = getString(R.string.forget_pwd)
        (titleBinding.c as ImageView).setOnClickListener(this)
        binding.btnSms.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        // Both buttons start disabled, and the watchers below enable them once the required fields
        // hold non-blank text.
        binding.btnSms.isEnabled = false
        binding.tvNext.isEnabled = false

        // The text is trimmed before the test, so an account made only of spaces keeps the code
        // button disabled.
        watchText(binding.etAccount) { s, start, before, count ->
            binding.btnSms.isEnabled = binding.etAccount.text?.trim()?.isNotEmpty() ?: false
        }

        // Needs both fields non-blank, but it is re-evaluated only when the code field changes.
        // For example, if the code is typed first and the account second, tvNext stays disabled
        // until the code is edited again.
        watchText(binding.etSmsCode) { s, start, before, count ->
            binding.tvNext.isEnabled = binding.etAccount.text?.trim()?.isNotEmpty() ?: false &&
                    binding.etSmsCode.text?.trim()?.isNotEmpty() ?: false
        }
    }

    /**
     * Puts the code button back in its idle state: the flag is cleared, the button is enabled with
     * its default label, and the countdown is stopped.
     */
    fun resetSmsButton() {
        smsSending = false
        binding.btnSms.isEnabled = true
        binding.btnSms.text = getString(R.string.get_sms_code)
        smsTimer.cancel()
    }

    /**
     * A null message throws at the !! below. A single Toast is shared through ToastHolder: it is
     * created once with the application context and empty text, and later calls only set new text
     * on it before showing it.
     */
    fun showToast(message: String?) {
        val text = message!!
        val toast = ToastHolder.toast
        if (toast != null) {
            toast.setText(text)
        } else {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast!!.setText(text)
        }
        ToastHolder.toast!!.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.btn_sms -> {
                val phone = binding.etAccount.text!!.trim().toString()

                // The pattern describes an 11-character number: '1' followed by exactly ten
                // digits. When the call returns false, for example for '12345', a toast asks for a
                // correct phone number and no request is sent.
                if (android.support.v4.media.a_2.y("^1\\d{10}$", phone).not()) {
                    showToast("请输入正确的手机号")
                    return
                }

                // The button is disabled before the request, so further taps do nothing until
                // resetSmsButton enables it again.
                smsSending = true
                binding.btnSms.isEnabled = false

                presenter!!.apply {
                    val map = HashMap<String, String>()
                    map["platformType"] = "android"
                    map["languageType"] = "CN"
                    map["userName"] = phone
                    map["operationType"] = "retrieve"
                    // The request runs on the io scheduler and its results arrive on the main
                    // thread; success goes to the SMS result consumer and errors go to the
                    // network-error consumer.
                    val disposable = ApiClientHolder.instance.getApiService()!!.sendSmsCode(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            Function1Consumer(SmsRequestResultConsumer(this), 5),
                            Function1Consumer(ForgetPwdNetworkErrorConsumer(this), 6)
                        )
                    disposables!!.add(disposable)
                }

                // The countdown starts right after subscribing and does not wait for the server's
                // reply.
                smsTimer.start()
            }
            R.id.tv_next -> {
                val account = binding.etAccount.text!!.trim().toString()
                val smsCode = binding.etSmsCode.text!!.trim().toString()

                if (android.support.v4.media.a_2.y("^1\\d{10}$", account).not()) {
                    showToast("请输入正确的手机号")
                    return
                }

                // Checks run in order: phone pattern, then exactly six characters, then the
                // character-range pattern. The first failure shows its toast and returns.
                if (smsCode.length != 6) {
                    showToast("验证码格式不正确")
                    return
                }
                // The pattern describes any character outside 0x00–0xFF, so a six-character code
                // that contains one, such as a full-width digit, is rejected with the same
                // message.
                if (android.support.v4.media.a_2.y("[^\\x00-\\xff]", smsCode)) {
                    showToast("验证码格式不正确")
                    return
                }

                presenter!!.apply {
                    val map = HashMap<String, String>()
                    map["platformType"] = "android"
                    map["languageType"] = "CN"
                    map["userName"] = account
                    map["verifyCode"] = smsCode

                    // The doOnSubscribe consumer runs when the request is subscribed. The result
                    // consumer also receives the account, and ProgressDismissAction runs on
                    // completion.
                    val disposable = ApiClientHolder.instance.getApiService()!!.checkVerifyCode(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(Function1Consumer(ShowVerifyingForgetConsumer(this), 1))
                        .subscribe(
                            Function1Consumer(ForgetPwdResultConsumer(this, account), 2),
                            Function1Consumer(HideProgressOnError(this), 3),
                            ProgressDismissAction(this, 7)
                        )
                    disposables!!.add(disposable)
                }
            }
        }
    }

    // Inflates the layout and binds its required child views.
    override fun inflateBinding(inflater: LayoutInflater) {
        // The required children are looked up one by one. missingId is set before each lookup, so
        // if one returns null the thrown exception names that id. tv_tips is checked but not
        // passed to the binding.
        val view = inflater!!.inflate(R.layout.activity_forget_pwd, null, false)
        var missingId = R.id.btn_sms
        val btnSms = com.bumptech.glide.d.u(view, R.id.btn_sms) as TextView?
        if (btnSms != null) {
            missingId = R.id.et_account
            val etAccount = com.bumptech.glide.d.u(view, R.id.et_account) as FilterEditText?
            if (etAccount != null) {
                missingId = R.id.et_sms_code
                val etSmsCode = com.bumptech.glide.d.u(view, R.id.et_sms_code) as EditText?
                if (etSmsCode != null) {
                    missingId = R.id.tv_next
                    val tvNext = com.bumptech.glide.d.u(view, R.id.tv_next) as TextView?
                    if (tvNext != null) {
                        missingId = R.id.tv_tips
                        if (com.bumptech.glide.d.u(view, R.id.tv_tips) as TextView? != null) {
                            val root = view as LinearLayout
                            binding = ActivityForgetPwdBinding(root, btnSms, etAccount, etSmsCode, tvNext, 0)
                            titleBinding = x_2.d(root)
                            setContentView(root)
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels the countdown when the screen is destroyed, even if resetSmsButton never ran.
        smsTimer.cancel()
    }
}
