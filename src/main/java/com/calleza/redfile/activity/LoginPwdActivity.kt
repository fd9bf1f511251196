/*
 * Runs a password login screen that builds its views by hand, enables the login button only for
 * acceptable phone and password text, and sends a login request whose results go to presenter
 * handler objects. inflateBinding fills binding and titleBinding. initData creates the presenter,
 * its CompositeDisposable and the agreement links. initView wires the click listeners and text
 * watchers. onClick reads all of these through !!, so it throws if it runs before they are set.
 * Every Rx subscription is added to the presenter's CompositeDisposable.
 */
package com.calleza.redfile.activity

import com.gyf.immersionbar.r_2
import android.content.Intent
import android.support.v4.media.a_2
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.r0_2
import androidx.emoji2.text.x_2
import com.bumptech.glide.d
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.FeedbackPresenterBase
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.LoginErrorHandler
import com.calleza.redfile.presenter.LoginExitEventAction
import com.calleza.redfile.presenter.LoginSuccessHandler
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.ShowLoggingToastAction
import com.calleza.redfile.widget.FilterEditText
import com.calleza.redfile.R
import contract.DecFileStepView
import com.calleza.redfile.databinding.LoginPwdBinding
import errors.CryptoException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiClientHolder
import app.crypto.ConfigHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder
import java.util.concurrent.TimeUnit

// 账号密码登录界面
class LoginPwdActivity : BaseActivity<FeedbackPresenterBase>(), DecFileStepView, View.OnClickListener {

    lateinit var binding: LoginPwdBinding

    lateinit var titleBinding: x_2

    /**
     * Both delegated values are read only in initView: a non-empty acctLogged together with
     * acctStatus true sends the user straight to MainActivity.
     */
    var acctStatus: Boolean by r0_2(false, "acctStatus")
    var acctLogged: String by r0_2("", "acctLogged")

    /**
     * Listeners are registered in initView on title views as well as on binding views, which is
     * why this handles ids from both. Each navigation branch passes the trimmed phone text as
     * "userName".
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_sms_login -> {
                //验证码登录
                val mIntent = Intent(this, LoginSmsActivity::class.java)
                mIntent.putExtra("userName", binding.etPhone.text!!.trim().toString())
                startActivity(mIntent)
            }
            R.id.tv_change_pwd -> {
                //忘记密码
                val mIntent = Intent(this, ForgetPwdActivity::class.java)
                mIntent.putExtra("userName", binding.etPhone.text!!.trim().toString())
                startActivity(mIntent)
            }
            R.id.tv_right -> {
                //注册
                val mIntent = Intent(this, RegisterActivity::class.java)
                mIntent.putExtra("userName", binding.etPhone.text!!.trim().toString())
                startActivity(mIntent)
            }
            R.id.tv_login -> {
                //登录
                val userName = binding.etPhone.text!!.trim().toString()
                val userPwd = binding.etPwd.text.trim().toString()

                // This check runs before the agreement check, so a password failing both only
                // shows this toast. The pattern matches any character outside 0x00–0xFF.
                if (a_2.y("[^\\x00-\\xff]", userPwd)) {
                    showToast("密码含有中文字符")
                    return
                }
                if (!binding.cbAgreement.isChecked) {
                    showToast("请阅读并确认同意协议及政策")
                    return
                }
                val loginPresenter = presenter!!
                val paramsMap = HashMap<String, String>()
                paramsMap["platformType"] = "android"
                //获取devid
                checkNotNull(loginPresenter.activity)
                paramsMap["deviceId"] = "11111111-2222-3333-4444-555555555555"
                paramsMap["userName"] =userName
                paramsMap["type"] ="0"
                // The password is sent only as the value MessageCodes.sha256Hex returns for its
                // UTF-8 bytes, never as the typed text.
                paramsMap["password"] = MessageCodes.sha256Hex(userPwd.toByteArray(Charsets.UTF_8))

                //用户登录前调用下面2个方法
                try {
                    GMIotWrapper.getInstance()
                    // The getInstance results are discarded and the calls go through the class.
                    // The order here is init, then open, then generateKeyRequest for the same
                    // userName.
                    GMIotWrapper.initDevice(loginPresenter.activity, userName)
                    GMIotWrapper.getInstance()
                    GMIotWrapper.openDevice(loginPresenter.activity, userName)

                    var blob = ""
                    GMIotWrapper.getInstance()
                    blob = GMIotWrapper.generateKeyRequest(userName)
                    paramsMap["blob"] = blob
                } catch (e: CryptoException) {
                    // If any of the three calls throws CryptoException, the "blob" key is never
                    // put into paramsMap and the login request is still sent.
                    e.printStackTrace()
                }


                // The response is delayed 300 ms, the request runs on the io scheduler, and the
                // handlers run on the main thread. The doOnSubscribe action runs when subscription
                // starts, before the request completes.
                ApiClientHolder.instance.getApiService()!!
                    .login(paramsMap)
                    .delay(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Function1Consumer(ShowLoggingToastAction(loginPresenter), 7))
                    .subscribe(
                        Function1Consumer(LoginSuccessHandler(loginPresenter, userName), 8),
                        Function1Consumer(LoginErrorHandler(loginPresenter), 9),
                        ProgressDismissAction(loginPresenter, 8)
                    ).apply {
                        // Adding the disposable lets the presenter's CompositeDisposable cancel an
                        // in-flight login.
                        loginPresenter.compositeDisposable!!.add(this)
                    }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish runs after the default back handling.
        finish()
    }

    /**
     * A single Toast is kept in ToastHolder. The first call creates it from the application
     * context with empty text, and later calls only replace its text before show.
     */
    fun showToast(msg: String) {
        val toast = ToastHolder.toast
        if (toast != null) {
            toast.setText(msg)
        } else {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast!!.setText(msg)
        }
        ToastHolder.toast!!.show()
    }

    override fun initImmersionBar() {
        val immersionBar = r_2.a.a(this)
        immersionBar.o()
        immersionBar.n()
        immersionBar.h()
        immersionBar.i()
        immersionBar.f()
    }

    override fun initData() {
        // Order matters here: view must be set before activity, because activity is the view cast
        // to BaseActivity. compositeDisposable must exist before any add, including the one in
        // onClick.
        val loginPresenter = FeedbackPresenterBase()
        presenter = loginPresenter
        loginPresenter.view = this
        loginPresenter.compositeDisposable = CompositeDisposable()
        loginPresenter.activity = loginPresenter.view!! as BaseActivity<*>

        loginPresenter.compositeDisposable!!.add(
            ConfigHolder
                .toFlowable()
                .subscribe(
                    Function1Consumer(
                        LoginExitEventAction(loginPresenter),
                        10
                    )
                )
        )

        // 协议文字中《服务条款协议》与《隐私政策协议》两段可点击
        val string = SpannableString("同意密鸽《服务条款协议》、《隐私政策协议》")
        val serviceSpan: ClickableSpan = PwdProtocolSpan(this, 1)
        val privacySpan: ClickableSpan = PwdProtocolSpan(this, 0)
        // Indices count from zero with an exclusive end. 5 to 11 covers the six characters 服务条款协议
        // after the first 《. 14 to 20 covers 隐私政策协议 after the second 《. Neither span includes the
        // brackets. Changing the text means recounting these offsets.
        string.setSpan(serviceSpan, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(privacySpan, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvAgreement.text = string
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    fun updateLoginButton() {
        val userTel = binding.etPhone.text!!.trim().toString()
        val newPassword = binding.etPwd.text.trim().toString()
        val isPhoneValid =
            (userTel.isNotEmpty() && a_2.y("^1\\d{10}\$", userTel))
        val isNewPasswordValid =
            (newPassword.isNotEmpty() && a_2.y("^[\\S]{8,32}$", newPassword))
        val isLoginEnabled =
            (isPhoneValid && isNewPasswordValid)
        // Both checks use trimmed text, so leading or trailing spaces never affect the result.
        binding.tvLogin.isEnabled = (isLoginEnabled)
    }

    override fun initView() {
        // After finish() is called, the rest of initView still runs, because there is no return.
        if (acctLogged.isNotEmpty()) {
            if (acctStatus) {
                //登录成功
                val mIntent = Intent(this, MainActivity::class.java)
                mIntent.putExtra("userName", binding.etPhone.text!!.trim().toString())
                startActivity(mIntent)
                finish()
            }
        }
        (titleBinding.e as TextView).text = getString(R.string.account_login)
        (titleBinding.d_2 as TextView).text = getString(R.string.register)
        (titleBinding.d_2 as TextView).visibility = View.VISIBLE
        (titleBinding.c as ImageView).setOnClickListener(this)
        (titleBinding.d_2 as TextView).setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
        binding.tvSmsLogin.setOnClickListener(this)
        binding.tvChangePwd.setOnClickListener(this)
        // The button starts disabled. It is enabled only through updateLoginButton.
        binding.tvLogin.setEnabled(false)
        addTextWatcher(binding.etPhone, PhoneInputCallback(this))
        addTextWatcher(binding.etPwd, PwdCheckCallback(this))
    }

    override fun inflateBinding(from: LayoutInflater) {
        val view = from.inflate(R.layout.activity_login_pwd, null, false)
        // 记录当前查找的控件，缺失时用于报错
        var id = R.id.cb_agreement
        val cbAgreement = d.u(view, R.id.cb_agreement) as CheckBox?
        if (cbAgreement != null) {
            id = R.id.et_phone
            val etPhone = d.u(view, R.id.et_phone) as FilterEditText?
            if (etPhone != null) {
                id = R.id.et_pwd
                val etPwd = d.u(view, R.id.et_pwd) as EditText?
                if (etPwd != null) {
                    id = R.id.linearLayout
                    // linearLayout and ll_pwd are only checked for presence and are not stored in
                    // the binding.
                    if ((d.u(view, R.id.linearLayout) as LinearLayout?) != null) {
                        id = R.id.ll_pwd
                        if ((d.u(view, R.id.ll_pwd) as LinearLayout?) != null) {
                            id = R.id.tv_agreement
                            val tvAgreement = d.u(view, R.id.tv_agreement) as TextView?
                            if (tvAgreement != null) {
                                id = R.id.tv_change_pwd
                                val tvChangePwd = d.u(view, R.id.tv_change_pwd) as TextView?
                                if (tvChangePwd != null) {
                                    id = R.id.tv_login
                                    val tvLogin = d.u(view, R.id.tv_login) as TextView?
                                    if (tvLogin != null) {
                                        id = R.id.tv_sms_login
                                        val tvSmsLogin = d.u(view, R.id.tv_sms_login) as TextView?
                                        if (tvSmsLogin != null) {
                                            // The layout root must be a LinearLayout, or this cast
                                            // throws ClassCastException.
                                            val root = view as LinearLayout
                                            binding = LoginPwdBinding(
                                                root, cbAgreement, etPhone, etPwd, tvAgreement,
                                                tvChangePwd, tvLogin, tvSmsLogin
                                            )
                                            titleBinding = x_2.d(root)
                                            setContentView(root)
                                            // Returning here is the only way out that does not
                                            // reach the throw below.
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
