/*
 * Lets a logged-in user change the account password from a screen with old and new password
 * fields, an eye icon that shows or hides the new password, and a submit button. inflateBinding
 * must run first, because it builds the layout and assigns binding and titleBinding, which
 * initView, onClick and refreshSubmitButton all read. refreshSubmitButton enables submit only when
 * both trimmed fields hold 8 to 32 non-whitespace characters. On submit, onClick rejects any
 * character above \xff and passes each password through MessageCodes.sha256Hex. It then sends the
 * results with the stored user name through the modifyPwd request and adds that subscription to
 * the presenter's CompositeDisposable.
 */
package com.calleza.redfile.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.BaseEntity
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.ModifyPwdErrorConsumer
import com.calleza.redfile.presenter.ModifyPwdPresenter
import com.calleza.redfile.presenter.ModifyPwdResultConsumer
import com.calleza.redfile.presenter.ModifyingToastAction
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.R
import com.calleza.redfile.databinding.ActivityModifyPwdBinding
import contract.ModifyPwdView
import app.crypto.MessageCodes
import app.crypto.ToastHolder
import app.network.ApiClientHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

/**
 * Binding and titleBinding are lateinit. Reading either before inflateBinding assigns them throws
 * UninitializedPropertyAccessException.
 */
class ModifyPwdActivity : BaseActivity<ModifyPwdPresenter>(), ModifyPwdView, View.OnClickListener
{
    lateinit var binding: ActivityModifyPwdBinding

    lateinit var titleBinding: androidx.emoji2.text.x_2

    // Starts false, so the first tap on iv_hide_pwd sets it true and shows the new password as
    // plain text.
    var passwordVisible = false

    var acctStatus: Boolean by androidx.appcompat.app.r0_2(false, "acctStatus")

    // Sent as the userName parameter of the modifyPwd request.
    val acctLogged: String by androidx.appcompat.app.r0_2("", "acctLogged")

    override fun initData()
    {
        // The presenter is wired before use: view and activity both point back at this activity.
        // disposables gets the CompositeDisposable that onClick later adds the request to, and
        // without it the !! at that add would throw.
        presenter = ModifyPwdPresenter()
        presenter?.view = this
        presenter?.disposables = CompositeDisposable()
        presenter?.activity = presenter?.view as BaseActivity<*>
    }

    override fun initImmersionBar()
    {
        val mImmersionBar = com.gyf.immersionbar.r_2.a.a(this)
        mImmersionBar.o()
        mImmersionBar.n()
        mImmersionBar.h()
        mImmersionBar.i()
        mImmersionBar.f()
    }

    override fun initView()
    {
        (titleBinding.e as TextView).text = getString(R.string.reset_pwd)
        (titleBinding.d_2 as TextView).visibility = View.GONE

        (titleBinding.c as ImageView).setOnClickListener(this)
        (binding.ivHidePwd as ImageView).setOnClickListener(this)
        (binding.tvSubmit as TextView).setOnClickListener(this)

        (binding.tvSubmit as TextView).isEnabled = false

        // Each callback is given this activity, the same argument refreshSubmitButton needs to
        // read both fields and switch tvSubmit.
        addTextWatcher(binding.etOldPwd as EditText, OldPwdChangedCallback(this))
        addTextWatcher(binding.etNewPwd as EditText, NewPwdChangedCallback(this))
    }

    override fun inflateBinding(inflater: LayoutInflater)
    {
        val view = inflater.inflate(R.layout.activity_modify_pwd, null, false)
        // id follows the lookup in progress: new password, old password, eye icon, then submit.
        // The first lookup that returns null leaves its id here for the error message.
        var id = R.id.et_new_pwd
        val etNewPwd = com.bumptech.glide.d.u(view, R.id.et_new_pwd) as EditText?
        if (etNewPwd != null)
        {
            id = R.id.et_old_pwd
            val etOldPwd = com.bumptech.glide.d.u(view, R.id.et_old_pwd) as EditText?
            if (etOldPwd != null)
            {
                id = R.id.iv_hide_pwd
                val ivHidePwd = com.bumptech.glide.d.u(view, R.id.iv_hide_pwd) as ImageView?
                if (ivHidePwd != null)
                {
                    id = R.id.tv_submit
                    val tvSubmit = com.bumptech.glide.d.u(view, R.id.tv_submit) as TextView?
                    if (tvSubmit != null)
                    {
                        val root = view as LinearLayout
                        binding = ActivityModifyPwdBinding(root, etNewPwd, etOldPwd, ivHidePwd, tvSubmit, 3)
                        titleBinding = androidx.emoji2.text.x_2.d(root)
                        // Reached only when all four lookups returned a view. The root is then
                        // cast to LinearLayout and becomes the content view.
                        setContentView(root)
                        return
                    }
                }
            }
        }
        // getResourceName turns the id of the failed lookup into its full resource name for the
        // exception text.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // One Toast in ToastHolder is shared. If it exists, only its text is replaced; otherwise it is
    // created from the application context with empty text and then given the text, so repeated
    // calls reuse the same toast.
    fun showToast(text: String)
    {
        if (ToastHolder.toast != null)
        {
            ToastHolder.toast!!.setText(text)
        }
        else
        {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast!!.setText(text)
        }
        ToastHolder.toast!!.show()
    }

    override fun onClick(view: View?)
    {
        when (view?.id)
        {
            R.id.iv_back ->
            {
                this.onBackPressed()
            }

            R.id.iv_hide_pwd ->
            {
                // Only etNewPwd is switched between masked and plain text; etOldPwd keeps its own
                // transformation.
                passwordVisible = !passwordVisible

                // Both branches then move the cursor to the end of the text. For a 10-character
                // password that is setSelection(10).
                if (passwordVisible)
                {
                    /* 显示 */
                    (binding.etNewPwd as EditText).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    (binding.ivHidePwd as ImageView).setImageResource(R.drawable.password_show)
                    (binding.etNewPwd as EditText).setSelection((binding.etNewPwd as EditText).length())
                }
                else
                {
                    /* 隐藏 */
                    (binding.etNewPwd as EditText).transformationMethod = PasswordTransformationMethod.getInstance()
                    (binding.ivHidePwd as ImageView).setImageResource(R.drawable.password_hide)
                    (binding.etNewPwd as EditText).setSelection((binding.etNewPwd as EditText).length())
                }
            }

            R.id.tv_submit ->
            {
                // Both values are trimmed before checking and hashing, so "  abcd1234 " is handled
                // as "abcd1234", matching the trimming in refreshSubmitButton.
                val oldPwd = (binding.etOldPwd as EditText).text.trim().toString()
                val newPwd = (binding.etNewPwd as EditText).text.trim().toString()

                // The pattern matches any character above \xff. When a_2.y returns true for it on
                // oldPwd, a toast shows and the click ends before any request is built.
                if (android.support.v4.media.a_2.y("[^\\x00-\\xff]", oldPwd))
                {
                    // Same reuse of ToastHolder.toast as in showToast.
                    if (ToastHolder.toast != null)
                    {
                        ToastHolder.toast!!.setText("原始密码含有中文字符")
                    }
                    else
                    {
                        ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText("原始密码含有中文字符")
                    }
                    ToastHolder.toast!!.show()
                    return
                }

                val pattern = Pattern.compile("[^\\x00-\\xff]")
                val matcher = pattern.matcher(newPwd)

                // find() succeeds if any one character lies outside \x00-\xff. For example, é
                // (U+00E9) passes, while U+4E2D is rejected and stops the submit.
                if (matcher.find())
                {
                    if (ToastHolder.toast != null)
                    {
                        ToastHolder.toast!!.setText("新密码含有中文字符")
                    }
                    else
                    {
                        ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText("新密码含有中文字符")
                    }
                    ToastHolder.toast!!.show()
                    return
                }

                // Relies on initData having assigned the presenter; otherwise !! throws.
                val presenter = this.presenter!!
                val userName = acctLogged
                val params = HashMap<String, String>()
                params["platformType"] = "android"
                params["userName"] = userName
                // params carries only the sha256Hex output of each password's UTF-8 bytes, not the
                // typed text.
                val oldPassword = MessageCodes.sha256Hex(oldPwd.toByteArray(Charsets.UTF_8))
                val newPassword = MessageCodes.sha256Hex(newPwd.toByteArray(Charsets.UTF_8))
                params["oldPassword"] = oldPassword
                params["newPassword"] = newPassword
                // The request runs on the io scheduler and its callbacks run on the main thread.
                // If getApiService returns null, this throws NullPointerException.
                val observable: Observable<BaseEntity> = ApiClientHolder.instance.getApiService()!!.modifyPwd(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                // Subscribing starts the request. doOnSubscribe runs the ModifyingToastAction
                // wrapper at that moment, then result, error and completion go to three handlers
                // built around the same presenter.
                val disposable: Disposable = observable
                    .doOnSubscribe(CallbackConsumer(ModifyingToastAction(presenter), 2))
                    .subscribe(
                        CallbackConsumer(ModifyPwdResultConsumer(presenter), 3),
                        CallbackConsumer(ModifyPwdErrorConsumer(presenter), 4),
                        ProgressDismissAction(presenter, 10)
                    )
                // Keeping the subscription in the presenter's CompositeDisposable lets the
                // presenter dispose it. disposables must have been set in initData, or this !!
                // throws.
                presenter.disposables!!.add(disposable)
            }
        }
    }

    companion object
    {
        // Both trimmed fields must match ^[\S]{8,32}$. For example, "abcd 1234" fails on the inner
        // space, "abc1234" fails at 7 characters and "abcd1234" passes. Any failure disables
        // tvSubmit, and @JvmStatic also exposes the method as a static to Java.
        @JvmStatic
        fun refreshSubmitButton(mActivity: ModifyPwdActivity)
        {
            val oldPwd = (mActivity.binding.etOldPwd as EditText).text.trim().toString()
            val newPwd = (mActivity.binding.etNewPwd as EditText).text.trim().toString()

            if (oldPwd.isNotEmpty() && oldPwd.matches("^[\\S]{8,32}\$".toRegex()) &&
                newPwd.isNotEmpty() && newPwd.matches("^[\\S]{8,32}\$".toRegex()))
            {
                (mActivity.binding.tvSubmit as TextView).isEnabled = true
            }
            else
            {
                (mActivity.binding.tvSubmit as TextView).isEnabled = false
            }
        }
    }
}
