/*
 * Runs the SMS-code login screen: it builds its view binding by hand, fills in a phone number
 * passed in the launching intent, and turns the agreement text into two tappable spans. Taps go
 * through onClick, which either opens the register or password-login screen, requests an SMS code,
 * or validates the form and sends the SMS login request. Both network calls run on the IO
 * scheduler, deliver to the main thread, and hand their results to handler objects built around
 * the presenter. Every subscription is added to the presenter's CompositeDisposable, which
 * initData must create before any click can reach onClick. The countdown timer and the
 * smsCountingDown flag together track whether the code button is waiting.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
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
import androidx.emoji2.text.x_2
import com.gyf.immersionbar.r_2
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.LoginSmsPresenter
import com.calleza.redfile.presenter.LoginResultHandler
import com.calleza.redfile.presenter.LoginSmsErrorConsumer
import com.calleza.redfile.presenter.LoginSmsErrorHandler
import com.calleza.redfile.presenter.LoginSmsEventHandler
import com.calleza.redfile.presenter.LoginSmsResultHandler
import com.calleza.redfile.presenter.LoggingToastAction
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.widget.FilterEditText
import com.calleza.redfile.R
import contract.LoginSmsView
import errors.CryptoException
import com.calleza.redfile.databinding.ActivityLoginSmsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiClientHolder
import java.util.concurrent.TimeUnit
import app.crypto.ConfigHolder
import app.crypto.ToastHolder

class LoginSmsActivity : BaseActivity<LoginSmsPresenter>(), LoginSmsView, View.OnClickListener {

    companion object {
        const val DEFAULT_STATE = 0
    }

    lateinit var binding: ActivityLoginSmsBinding

    lateinit var titleBinding: x_2

    /**
     * True from the moment a code is requested until resetSmsButton runs.
     */
    var smsCountingDown = false

    /**
     * Built when the activity is constructed, with a reference to this activity, so onDestroy
     * cancels it.
     */
    val smsCountDownTimer = SmsCodeCountDownTimer(this, 1)

    /**
     * Reads binding, a lateinit field, so inflateBinding must already have run, or the access
     * throws UninitializedPropertyAccessException.
     */
    override fun initData() {
        presenter = LoginSmsPresenter()
        presenter?.let {
            it.view = this
            it.disposables = CompositeDisposable()
            it.activity = this

            // The config stream subscription goes into the same CompositeDisposable as the network
            // calls, so clearing that container ends all of them together.
            val disposable = ConfigHolder.toFlowable().subscribe(LoginSmsEventHandler(it))
            it.disposables!!.add(disposable)
        }
        val phone: String? = intent.getStringExtra("userName")
        // A missing or empty "userName" extra leaves the phone field as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            binding.etPhone.setText(phone)
        }

        val protocolText = "同意密鸽《服务条款协议》、《隐私政策政策》"
        val spannableString = SpannableString(protocolText)
        // Span offsets count characters from zero with an exclusive end: in the agreement string
        // the first 《 sits at index 4 and its 》 at 11, so 5..11 covers exactly the six characters
        // between the brackets; likewise 14..20 sits between the second pair.
        spannableString.setSpan(SmsProtocolSpan(this, 1), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //服务条款协议
        spannableString.setSpan(SmsProtocolSpan(this, 0), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //隐私政策政策
        binding.tvAgreement.text = spannableString
        // Without LinkMovementMethod the clickable spans are drawn but do not respond to taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initImmersionBar() {
        // status and navigation bar styling
        r_2.a.a(this).apply {
            o()
            n()
            h()
            i()
            f()
        }
    }

    override fun initView() {
        // The code button and the submit button start disabled; the text watchers attached at the
        // end of this method are the only hooks here tied to the two input fields.
        binding.tvTimer.isEnabled = false

        (titleBinding.e as TextView).text = getString(R.string.account_login)
        (titleBinding.d_2 as TextView).text = getString(R.string.register)
        (titleBinding.d_2 as TextView).visibility = View.VISIBLE
        (titleBinding.c as ImageView).setOnClickListener(this)
        (titleBinding.d_2 as TextView).setOnClickListener(this)
        binding.tvSmsLogin.setOnClickListener(this)
        binding.tvTimer.setOnClickListener(this)
        binding.tvPwdLogin.setOnClickListener(this)

        binding.tvSmsLogin.isEnabled = false

        // One watcher on the phone field and one on the code field.
        addTextWatcher(binding.etPhone, SmsButtonStateWatcher(this))
        addTextWatcher(binding.etCode, SmsSubmitStateWatcher(this))
    }

    override fun inflateBinding(inflater: LayoutInflater) {
        // Inflated with a null parent, so the root view gets no layout params from a container
        // until setContentView attaches it.
        val view = inflater.inflate(R.layout.activity_login_sms, null, false)
        // missingId is moved forward just before each lookup, so if a lookup yields null the
        // exception below names that first missing view and no later one.
        var missingId = R.id.cb_agreement
        val cbAgreement = com.bumptech.glide.d.u(view, R.id.cb_agreement) as CheckBox?
        if (cbAgreement != null) {
            missingId = R.id.et_code
            val etCode = com.bumptech.glide.d.u(view, R.id.et_code) as EditText?
            if (etCode != null) {
                missingId = R.id.et_phone
                val etPhone = com.bumptech.glide.d.u(view, R.id.et_phone) as FilterEditText?
                if (etPhone != null) {
                    missingId = R.id.linearLayout
                    // The linearLayout and ll_code views are only required to exist; neither is
                    // passed into the binding.
                    if (com.bumptech.glide.d.u(view, R.id.linearLayout) as LinearLayout? != null) {
                        missingId = R.id.ll_code
                        if (com.bumptech.glide.d.u(view, R.id.ll_code) as LinearLayout? != null) {
                            missingId = R.id.tv_agreement
                            val tvAgreement = com.bumptech.glide.d.u(view, R.id.tv_agreement) as TextView?
                            if (tvAgreement != null) {
                                missingId = R.id.tv_pwd_login
                                val tvPwdLogin = com.bumptech.glide.d.u(view, R.id.tv_pwd_login) as TextView?
                                if (tvPwdLogin != null) {
                                    missingId = R.id.tv_sms_login
                                    val tvSmsLogin = com.bumptech.glide.d.u(view, R.id.tv_sms_login) as TextView?
                                    if (tvSmsLogin != null) {
                                        missingId = R.id.tv_timer
                                        val tvTimer = com.bumptech.glide.d.u(view, R.id.tv_timer) as TextView?
                                        if (tvTimer != null) {
                                            // The root view of activity_login_sms is expected to
                                            // be a LinearLayout; any other root type makes this
                                            // cast throw ClassCastException.
                                            val root = view as LinearLayout
                                            binding = ActivityLoginSmsBinding(
                                                root, cbAgreement, etCode, etPhone, tvAgreement,
                                                tvPwdLogin, tvSmsLogin, tvTimer
                                            )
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
        }
        // Reached only when some required view was not found; getResourceName turns the id into
        // its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Undoes what the tv_timer click sets up: clears the flag, re-enables the button with its
     * original label and stops the countdown.
     */
    fun resetSmsButton() {
        smsCountingDown = false
        binding.tvTimer.isEnabled = true
        binding.tvTimer.text = getString(R.string.get_sms_code)
        smsCountDownTimer.cancel()
    }

    /**
     * Reuses one shared toast so a new message replaces the text of the one on screen rather than
     * queuing another.
     */
    fun showToast(data: String?) {
        // setText returns Unit, so the elvis branch runs only when no toast exists yet; it is then
        // created from the application context with empty text and given the message.
        ToastHolder.toast?.setText(data) ?: let {
            ToastHolder.toast = Toast.makeText(
                MyApplication.applicationContext,
                "",
                Toast.LENGTH_SHORT
            )
            ToastHolder.toast!!.setText(data)
        }

        ToastHolder.toast!!.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.tv_right -> {
                val intent = Intent(this, RegisterActivity::class.java)
                intent.putExtra("userName", binding.etPhone.text!!.trim().toString())
                startActivity(intent)
            }
            R.id.tv_timer -> {
                val phone = binding.etPhone.text!!.trim().toString()
                // The flag is set and the button disabled before the request is sent, so a second
                // tap cannot send another request while this one is outstanding.
                smsCountingDown = true
                binding.tvTimer.isEnabled = false

                val accountPresenter = presenter!!
                val params = hashMapOf(
                    "platformType" to "android",
                    "languageType" to "CN",
                    "userName" to phone,
                    "operationType" to "login"
                )

                val disposable = ApiClientHolder.instance.getApiService()!!
                    .sendSmsCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LoginSmsResultHandler(accountPresenter), LoginSmsErrorHandler(accountPresenter))
                accountPresenter.disposables!!.add(disposable)

                // The countdown starts right away and does not wait for the server's reply.
                smsCountDownTimer.start()
            }
            R.id.tv_sms_login -> {
                val phone = binding.etPhone.text!!.trim().toString()
                val code = binding.etCode.text.trim().toString()

                // The checks run in order: the code's characters are checked first, then the
                // agreement box, and only then is the request built.
                when {
                    // the code must not contain characters outside 0x00-0xFF
                    android.support.v4.media.a_2.y("[^\\x00-\\xff]", code) -> {
                        showToast("验证码错误")
                    }
                    !binding.cbAgreement.isChecked -> showToast("请阅读并确认同意协议及政策")
                    else -> {
                        val accountPresenter = presenter!!
                        val activity = accountPresenter.activity!!
                        val params = hashMapOf(
                            "platformType" to "android",
                            "deviceId" to "11111111-2222-3333-4444-555555555555",
                            "userName" to phone,
                            "code" to code,
                            "type" to "1"
                        )
                        // If any of these device calls throws CryptoException, the trace is
                        // printed and the login is still sent, just with no "blob" entry in
                        // params.
                        try {
                            GMIotWrapper.getInstance()
                            GMIotWrapper.initDevice(activity, phone)
                            GMIotWrapper.getInstance()
                            GMIotWrapper.openDevice(activity, phone)
                            GMIotWrapper.getInstance()
                            // The key request is generated for the same phone number the device
                            // was opened with.
                            params["blob"] = GMIotWrapper.generateKeyRequest(phone)
                        } catch (e: CryptoException) {
                            e.printStackTrace()
                        }

                        // delay holds back the result by 300 ms after the server answers;
                        // doOnSubscribe runs the toast action when the subscription starts, and
                        // the third subscribe argument runs only on successful completion, not on
                        // error.
                        val disposable = ApiClientHolder.instance.getApiService()!!
                            .loginBySms(params)
                            .delay(300L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(LoggingToastAction(accountPresenter))
                            .subscribe(
                                LoginResultHandler(accountPresenter, phone),
                                LoginSmsErrorConsumer(accountPresenter),
                                ProgressDismissAction(accountPresenter, 9)
                            )
                        accountPresenter.disposables!!.add(disposable)
                    }
                }
            }
            R.id.tv_pwd_login -> {
                val intent = Intent(this, LoginPwdActivity::class.java)
                intent.putExtra("userName", binding.etPhone.text!!.trim().toString())
                startActivity(intent)
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep running after the activity is destroyed.
        smsCountDownTimer.cancel()
    }
}
