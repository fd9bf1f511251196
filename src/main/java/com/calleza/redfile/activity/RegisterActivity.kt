/*
 * Drives a phone-number registration screen: the user enters a mobile number, requests an SMS
 * code, types a six-character code, ticks the agreement box and submits. inflateBinding must run
 * before initView and initData, because both read the binding fields it assigns. initData builds
 * the presenter and its CompositeDisposable, and every later network subscription is added to that
 * container. Text watchers and a checkbox listener are attached to the inputs. The send-code
 * branch starts a countdown that resetTimer and onDestroy cancel.
 */
package com.calleza.redfile.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.c4_2
import androidx.emoji2.text.x_2
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.DisposablePresenter
import com.calleza.redfile.presenter.HideLoadingErrorConsumer2
import com.calleza.redfile.presenter.NetworkErrorHandler2
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.RegisterEventHandler
import com.calleza.redfile.presenter.RegisterResultConsumer
import com.calleza.redfile.presenter.ShowVerifyingConsumer
import com.calleza.redfile.presenter.SmsResultHandler
import com.calleza.redfile.widget.FilterEditText
import com.calleza.redfile.R
import contract.RegisterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiClientHolder
import app.crypto.ConfigHolder
import app.crypto.ToastHolder
import java.util.HashMap
import java.util.regex.Pattern

class RegisterActivity : BaseActivity<DisposablePresenter>(), RegisterView, View.OnClickListener {
    lateinit var binding: c4_2
    lateinit var titleBinding: x_2
    /**
     * Set to true when an SMS code is requested and back to false in resetTimer.
     */
    var timing: Boolean = false
    /**
     * Created with this activity as soon as the activity object is constructed, before any view
     * exists; it is started only in the send-code branch of onClick.
     */
    val codeCountdownTimer = SmsCodeCountDownTimer(this, 2)

    override fun initImmersionBar() {
        com.gyf.immersionbar.r_2.a.a(this).apply {
            o()
            n()
            h()
            i()
            f()
        }
    }

    /**
     * Both clickable controls start disabled; only the watchers and the checkbox listener
     * registered here can change that as input arrives.
     */
    override fun initView() {
        (titleBinding.e as TextView).text = getString(R.string.account_rigister)
        (titleBinding.c as ImageView).setOnClickListener(this)
        (binding.h as TextView).setOnClickListener(this)
        (binding.g as TextView).setOnClickListener(this)
        (binding.h as TextView).isEnabled = false
        (binding.g as TextView).isEnabled = false
        addTextWatcher(binding.f as FilterEditText, RegisterInputWatcher(this))
        addTextWatcher(binding.e as EditText, RegisterCodeWatcher(this))
        (binding.d as CheckBox).setOnCheckedChangeListener(CheckChangeListener(this, 0))
    }

    /**
     * Inflates without a parent and checks each required child id in a fixed order, building the
     * bindings only when every check yields a non-null result.
     */
    override fun inflateBinding(inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.activity_register, null, false)
        // id of the first required child that could not be found
        var missingId = R.id.cb_agreement
        val agreementBox = com.bumptech.glide.d.u(view, R.id.cb_agreement) as CheckBox?
        if (agreementBox != null) {
            missingId = R.id.et_code
            val codeEdit = com.bumptech.glide.d.u(view, R.id.et_code) as EditText?
            if (codeEdit != null) {
                missingId = R.id.et_phone
                val phoneEdit = com.bumptech.glide.d.u(view, R.id.et_phone) as FilterEditText?
                if (phoneEdit != null) {
                    missingId = R.id.linearLayout
                    if ((com.bumptech.glide.d.u(view, R.id.linearLayout) as LinearLayout?) != null) {
                        missingId = R.id.ll_code
                        if ((com.bumptech.glide.d.u(view, R.id.ll_code) as LinearLayout?) != null) {
                            missingId = R.id.tv_agreement
                            val agreementText = com.bumptech.glide.d.u(view, R.id.tv_agreement) as TextView?
                            if (agreementText != null) {
                                missingId = R.id.tv_next
                                val nextText = com.bumptech.glide.d.u(view, R.id.tv_next) as TextView?
                                if (nextText != null) {
                                    missingId = R.id.tv_timer
                                    val timerText = com.bumptech.glide.d.u(view, R.id.tv_timer) as TextView?
                                    if (timerText != null) {
                                        // The root is cast to LinearLayout, so the layout's top
                                        // element must be one.
                                        val root = view as LinearLayout
                                        binding = c4_2(root, agreementBox, codeEdit, phoneEdit, agreementText,
                                            nextText, timerText, 3)
                                        titleBinding = x_2.d(root)
                                        setContentView(root)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if some check returned null; the resource name makes the message readable,
        // e.g. naming et_code when the second check fails.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
        // The view, disposables and activity are assigned before any subscription, because the add
        // calls below dereference disposables with !!.
        val registerPresenter = DisposablePresenter()
        presenter = registerPresenter
        registerPresenter.apply {
            this.view = this@RegisterActivity
            this.disposables = CompositeDisposable()
            this.activity = view!! as BaseActivity<*>
        }
        val disposable = ConfigHolder.toFlowable().subscribe(CallbackConsumer(RegisterEventHandler(registerPresenter), 11)
        )
        registerPresenter.disposables!!.add(disposable)
        // A missing extra becomes an empty string, so the field is prefilled only when a non-empty
        // userName was passed in.
        val userName = intent.getStringExtra("userName") ?: ""
        if (!TextUtils.isEmpty(userName)) {
            (binding.f as FilterEditText).setText(userName)
        }
        val agreementSpannable: SpannableString = SpannableString("同意密鸽《服务条款协议》、《隐私政策协议》")
        // Span ends are exclusive: 5..11 covers the six characters inside the first pair of title
        // brackets and 14..20 the six inside the second, leaving the brackets themselves unlinked.
        agreementSpannable.setSpan(ProtocolLinkSpan(this, 1), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementSpannable.setSpan(ProtocolLinkSpan(this, 0), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (binding.b as TextView).text = agreementSpannable
        (binding.b as TextView).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The updated control is enabled only when both trimmed inputs qualify; for example
     * "13912345678" with "123456" enables it, while a ten-digit number or a five-character code
     * disables it.
     */
    fun updateNextButton() {
        val phone = (binding.f as FilterEditText).text!!.trim().toString()
        val code = (binding.e as EditText).text.trim().toString()
        var isPhoneValid = false
        // The pattern demands exactly eleven digits with a leading 1. The code only needs to be
        // six characters long, of any kind.
        if (phone.isNotEmpty() && Pattern.compile("^1\\d{10}$").matcher(phone).find() && code.isNotEmpty() && code.length == 6) {
            isPhoneValid = true
        }
        (binding.g as TextView).isEnabled = isPhoneValid
    }

    /**
     * Re-enables the control labelled with the get-SMS-code string and stops the countdown, so
     * another code can be requested.
     */
    fun resetTimer() {
        timing = false
        (binding.h as TextView).isEnabled = true
        (binding.h as TextView).text = getString(R.string.get_sms_code)
        codeCountdownTimer.cancel()
    }

    /**
     * A null view, or an id that is not listed, falls through the when and does nothing.
     */
    override fun onClick(view: View?) {
        val httpUtil = ApiClientHolder.instance
        when (view?.id) {
            R.id.iv_back -> {
                onBackPressed()
                return
            }
            // timing is set and a control disabled before the request goes out; the countdown
            // starts at once, not when the response arrives.
            R.id.tv_timer -> {
                val phone = (binding.f as FilterEditText).text!!.trim().toString()
                timing = true
                (binding.h as TextView).isEnabled = false
                val registerPresenter = presenter!!
                // The request always carries fixed platform, language and operation values
                // alongside the trimmed phone number.
                val map: MutableMap<String, String> = HashMap()
                map["platformType"] = "android"
                map["languageType"] = "CN"
                map["userName"] = phone
                map["operationType"] = "register"
                // The call runs on the io scheduler, and its result and error consumers run on the
                // main thread, both built around the presenter.
                val disposable = httpUtil.getApiService()!!.sendSmsCode(map).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(CallbackConsumer(SmsResultHandler(registerPresenter), 12), CallbackConsumer(
                        NetworkErrorHandler2(registerPresenter), 13))
                registerPresenter.disposables!!.add(disposable)
                this.codeCountdownTimer.start()
                (binding.e as EditText).requestFocus()
            }
            // Checks run in order, first the code's characters and then the agreement checkbox;
            // the register request is sent only when both pass.
            R.id.tv_next -> {
                val phone = (binding.f as FilterEditText).text!!.trim().toString()
                val code = (binding.e as EditText).text.trim().toString()
                // The pattern matches any single character outside the range \x00 to \xff.
                if (android.support.v4.media.a_2.y("[^\\x00-\\xff]", code)) {
                    this.showToast("验证码格式不正确")
                } else if (!(binding.d as CheckBox).isChecked) {
                    this.showToast("请阅读并确认同意协议及政策")
                } else {
                    val registerPresenter = presenter!!
                    // doOnSubscribe invokes the presenter's verifying consumer when the
                    // subscription starts. The error consumer and the completion action receive
                    // the presenter, and the success consumer also receives the phone number.
                    val disposable = httpUtil.getApiService()!!.register(
                        hashMapOf("platformType" to "android", "languageType" to "CN",
                            "userName" to phone, "verifyCode" to code)
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(CallbackConsumer(ShowVerifyingConsumer(registerPresenter), 8))
                        .subscribe(CallbackConsumer(RegisterResultConsumer(registerPresenter, phone), 9),
                            CallbackConsumer(HideLoadingErrorConsumer2(registerPresenter), 10),
                            ProgressDismissAction(registerPresenter, 12)
                        )
                    registerPresenter.disposables!!.add(disposable)
                }
            }
        }
    }

    /**
     * Reuses one shared Toast held in ToastHolder and creates it with the application context on
     * first use, so repeated messages replace the text instead of stacking toasts.
     */
    fun showToast(text: String) {
        ToastHolder.toast?.setText(text)
            ?: Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                .also { ToastHolder.toast = it }.setText(text)
        ToastHolder.toast!!.show()
    }

    /**
     * The countdown was built with this activity, so it is cancelled here when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        codeCountdownTimer.cancel()
    }
}
