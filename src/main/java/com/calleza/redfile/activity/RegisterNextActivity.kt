/*
 * The password step of sign-up. BaseActivity's hooks build the views, wire the clicks and the
 * password watcher, then create the presenter and read the user name. A submit click checks the
 * trimmed password, runs the GMIotWrapper device calls and posts the request on the IO scheduler.
 * Every outcome goes to presenter-owned callbacks on the main thread, and the subscription lives
 * in the presenter's CompositeDisposable.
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
import app.crypto.MessageCodes
import app.crypto.ToastHolder
import app.network.ApiClientHolder
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.MyApplication
import com.calleza.redfile.R
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.RegisterNextPresenter
import com.calleza.redfile.presenter.FunctionConsumer
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.RegisterNextErrorHandler
import com.calleza.redfile.presenter.RegisterResultCallback
import com.calleza.redfile.presenter.RegisteringToast
import com.gyf.immersionbar.ImmersionBar
import com.calleza.redfile.databinding.ActivityRegisterNextBinding
import errors.CryptoException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import view.RegisterNextView
import java.util.concurrent.TimeUnit

// 注册第二步：设置登录密码，登记设备密钥
class RegisterNextActivity : BaseActivity<RegisterNextPresenter>(), RegisterNextView, View.OnClickListener {

    /**
     * Read from the intent in initData; submit dereferences it with !!, so it must be set before a
     * click.
     */
    var userName: String? = null
    var passwordVisible = false

    lateinit var binding: ActivityRegisterNextBinding

    lateinit var titleBinding: x_2

    /**
     * Inflates without a parent and attaches the root through setContentView. The root must be a
     * LinearLayout and all three views must exist, or a cast or a !! throws during onCreate.
     */
    override fun inflateBinding(inflater: LayoutInflater) {
        val root = inflater.inflate(R.layout.activity_register_next, null, false) as LinearLayout
        binding = ActivityRegisterNextBinding(
            root, root.findViewById<EditText>(R.id.et_passwd)!!, root.findViewById<ImageView>(R.id.iv_hide_pwd)!!,
            root.findViewById<TextView>(R.id.tv_submit)!!
        )
        titleBinding = x_2.d(root)
        setContentView(root)
    }

    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            transparentStatusBar()
            transparentNavigationBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            init()
        }
    }

    override fun initView() {
        (titleBinding.e as TextView).text = getString(R.string.set_login_pwd)
        (titleBinding.c as ImageView).setOnClickListener(this)
        binding.ivHidePwd.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
        // Starts disabled; within this class, only the password watcher added next, which is
        // called with the whole text after each edit, can change that.
        binding.submitButton.isEnabled = false
        addTextWatcher(binding.passwordInput, RegisterNextPasswordWatcher(this))
    }

    override fun initData() {
        presenter = RegisterNextPresenter()
        presenter!!.apply {
            view = this@RegisterNextActivity
            disposables = CompositeDisposable()
            activity = this@RegisterNextActivity
        }
        userName = intent.getStringExtra("userName")
        // A missing or empty name closes the screen, but finish() only schedules that, so the rest
        // of onCreate still runs.
        if (TextUtils.isEmpty(userName)) {
            finish()
        }
    }

    /**
     * Reuses the single Toast in ToastHolder, so a new message replaces the text on screen instead
     * of queueing another toast. The first call builds the toast on the application context, which
     * outlives this screen.
     */
    fun showToast(message: String) {
        val toast = ToastHolder.toast
        if (toast != null) {
            toast.setText(message)
        } else {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast!!.setText(message)
        }
        ToastHolder.toast!!.show()
    }

    fun showErrorMessage(message: String) {
        showToast(message)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.iv_hide_pwd -> {
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    binding.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.ivHidePwd.setImageResource(R.drawable.password_show)
                } else {
                    binding.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.ivHidePwd.setImageResource(R.drawable.password_hide)
                }
                // Setting a transformation method moves the cursor to the start, so it is put back
                // at the end.
                binding.passwordInput.setSelection(binding.passwordInput.length())
            }
            R.id.tv_submit -> {
                // Whitespace around the password is dropped, so " abc " is checked and hashed as
                // "abc".
                val password = binding.passwordInput.text.trim().toString()
                // If a_2.y returns true for this pattern and the password, the toast shows and
                // nothing is sent.
                if (android.support.v4.media.a_2.y("[^\\x00-\\xff]", password)) {
                    showToast("密码含有中文字符")
                    return
                }
                val registerPresenter = presenter!!
                val name = userName!!
                val params = HashMap<String, String>()
                params["platformType"] = "android"
                params["deviceId"] = "11111111-2222-3333-4444-555555555555"
                params["userName"] = name
                // The password is sent as the string that MessageCodes.sha256Hex returns for its
                // UTF-8 bytes, never as typed.
                params["password"] = MessageCodes.sha256Hex(password.toByteArray(Charsets.UTF_8))
                // 与登录相同：先登记设备，再生成密钥请求
                try {
                    GMIotWrapper.getInstance()
                    GMIotWrapper.initDevice(this, name)
                    GMIotWrapper.openDevice(this, name)
                    params["blob"] = GMIotWrapper.generateKeyRequest(name)
                } catch (e: CryptoException) {
                    // A CryptoException from any of these calls is only logged; the request still
                    // goes out, without a blob entry if generateKeyRequest never returned.
                    e.printStackTrace()
                }
                // A successful result reaches the callbacks 300 ms after it arrives, and observeOn
                // keeps the callbacks on the main thread. ProgressDismissAction is the completion
                // handler, so after an error only RegisterNextErrorHandler runs.
                val disposable = ApiClientHolder.instance.getApiService()!!
                    .setRegisterPwd(params)
                    .delay(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(FunctionConsumer(RegisteringToast(registerPresenter), 0))
                    .subscribe(
                        FunctionConsumer(RegisterResultCallback(registerPresenter, name), 0),
                        FunctionConsumer(RegisterNextErrorHandler(registerPresenter), 0),
                        ProgressDismissAction(registerPresenter, 11)
                    )
                // Disposing the presenter's CompositeDisposable cancels a request still in flight;
                // initData created that container, so the !! holds after onCreate.
                registerPresenter.disposables!!.add(disposable)
            }
        }
    }
}
