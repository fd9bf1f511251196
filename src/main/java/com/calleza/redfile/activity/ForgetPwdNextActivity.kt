/*
 * Runs the second step of password recovery: setting a new password for the account named in the
 * intent. initData connects a new ForgetPwdPresenter and closes the screen when no userName extra
 * arrives, and initView attaches click handling. onClick either toggles password visibility or
 * checks and submits the password. Submitting sends a map to resetPassword on the io scheduler,
 * observes on the main thread, and passes progress, result, error and completion to presenter
 * classes; the Disposable is kept in the presenter's CompositeDisposable. inflateBinding sets both
 * lateinit bindings and must run before initView.
 */
package com.calleza.redfile.activity

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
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
import com.calleza.redfile.presenter.ForgetPwdPresenter
import com.calleza.redfile.presenter.FunctionConsumer
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.RequestingToast
import com.calleza.redfile.presenter.SetPwdErrorHandler
import com.calleza.redfile.presenter.SetPwdResultHandler
import com.calleza.redfile.R
import contract.ForgetPwdNextView
import com.calleza.redfile.databinding.ActivityForgetPwdNextBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.network.ApiClientHolder
import app.crypto.MessageCodes
import app.crypto.ToastHolder
import java.util.HashMap

class ForgetPwdNextActivity : BaseActivity<ForgetPwdPresenter>(), ForgetPwdNextView,
    View.OnClickListener {

    /**
     * Read from the intent in initData and later sent as the account name; onClick dereferences it
     * with !!.
     */
    var userName: String? = null
    /**
     * False means the password is masked; each tap on the icon flips the flag, and the field's
     * transformation method follows it.
     */
    var passwordVisible = false

    lateinit var binding: ActivityForgetPwdNextBinding

    lateinit var titleBinding: x_2

    override fun initData() {
        presenter = ForgetPwdPresenter()
        presenter!!.apply {
            view = this@ForgetPwdNextActivity
            disposables = CompositeDisposable()
            activity = view as BaseActivity<*>
        }
        userName = intent.getStringExtra("userName")
        // An absent or empty extra closes the screen, because the submit step needs this name.
        if (TextUtils.isEmpty(userName)) {
            finish()
        }
    }


    override fun initImmersionBar() {
        with(r_2.a.a(this)) {
            o()
            h()
            n()
            i()
            f()
        }
    }

    override fun initView() {
        (titleBinding.e as TextView).text = getString(R.string.set_login_pwd)
        (titleBinding.c as ImageView).setOnClickListener(this)
        binding.ivHidePwd.setOnClickListener(this)
        binding.tvSetPwd.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.iv_hide_pwd -> {
                // Both branches swap the transformation method and icon, then place the cursor at
                // the end of the text.
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    binding.etPasswd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.ivHidePwd.setImageResource(R.drawable.password_show)
                    binding.etPasswd.setSelection(binding.etPasswd.length())
                } else {
                    binding.etPasswd.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.ivHidePwd.setImageResource(R.drawable.password_hide)
                    binding.etPasswd.setSelection(binding.etPasswd.length())
                }
            }
            R.id.tv_set_pwd -> {
                // The password is trimmed, so surrounding spaces are neither checked nor sent; for
                // example, '  abcdefgh ' becomes the 8-character 'abcdefgh'.
                val password = binding.etPasswd.text.trim().toString()

                // The pattern describes 8 to 32 non-whitespace characters; a false result shows
                // the format toast and stops. The toast handling repeats the shared-toast reuse of
                // ForgetPwdActivity.showToast inline.
                if (android.support.v4.media.a_2.y("^[\\S]{8,32}$", password).not()) {
                    val toast = ToastHolder.toast
                    if (toast != null) {
                        toast.setText("密码格式不正确")
                    } else {
                        ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText("密码格式不正确")
                    }
                    ToastHolder.toast!!.show()
                    return
                }

                // Second check: any character outside 0x00–0xFF shows a separate toast. A
                // 10-character password that contains one such character passes the first pattern
                // but stops here.
                if (android.support.v4.media.a_2.y("[^\\x00-\\xff]", password)) {
                    val toast = ToastHolder.toast
                    if (toast != null) {
                        toast.setText("密码含有中文字符")
                    } else {
                        ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText("密码含有中文字符")
                    }
                    ToastHolder.toast!!.show()
                    return
                }
                presenter!!.apply {
                    // The activity label is needed because inside apply the receiver is the
                    // presenter, not this activity.
                    val name = this@ForgetPwdNextActivity.userName!!
                    val map = HashMap<String, String>()
                    map["platformType"] = "android"
                    map["userName"] = name
                    // The map holds the result of MessageCodes.sha256Hex applied to the password's
                    // UTF-8 bytes, not the typed text.
                    map["password"] = MessageCodes.sha256Hex(password.toByteArray())
                    map["code"] = ""
                    // Progress, success, error and completion are each passed to a presenter
                    // class; the numeric arguments are passed through exactly as written.
                    val disposable = ApiClientHolder.instance.getApiService()!!.resetPassword(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(FunctionConsumer(RequestingToast(this), 28))
                        .subscribe(
                            FunctionConsumer(SetPwdResultHandler(this), 29),
                            Function1Consumer(SetPwdErrorHandler(this), 0),
                            ProgressDismissAction(this, 6)
                        )
                    disposables!!.add(disposable)
                }
            }
        }
    }

    // Inflates the layout and binds its required child views.
    override fun inflateBinding(inflater: LayoutInflater) {
        // As in ForgetPwdActivity, missingId is set before each lookup so a null result names the
        // missing view.
        val view = inflater!!.inflate(R.layout.activity_forget_pwd_next, null, false)
        var missingId = R.id.et_passwd
        val etPasswd = com.bumptech.glide.d.u(view, R.id.et_passwd) as EditText?
        if (etPasswd != null) {
            missingId = R.id.iv_hide_pwd
            val ivHidePwd = com.bumptech.glide.d.u(view, R.id.iv_hide_pwd) as ImageView?
            if (ivHidePwd != null) {
                missingId = R.id.tv_set_pwd
                val tvSetPwd = com.bumptech.glide.d.u(view, R.id.tv_set_pwd) as TextView?
                if (tvSetPwd != null) {
                    val root = view as LinearLayout
                    binding = ActivityForgetPwdNextBinding(root, etPasswd, ivHidePwd, tvSetPwd, 0)
                    titleBinding = x_2.d(root)
                    setContentView(root)
                    return
                }
            }
        }
        // Reached only if a lookup returned null; the exception carries that view's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
