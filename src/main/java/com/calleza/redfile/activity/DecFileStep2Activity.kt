/*
 * Runs the second step of decrypting a file. It reads the file metadata, the decryption type and,
 * for normal decryption, the key from the launching intent, then shows a running progress view
 * while DecFilePresenter starts work on a short timer. inflateBinding fills the binding and
 * titleBinding fields that initView and initPresenter both read. setCompleteCallback attaches a
 * completion callback to the progress view, and showErrorAndFinish shows a toast and closes the
 * screen. The isDecrypted flag decides whether the bottom button cancels the work or opens
 * decryptedFile, which must be non-null before the completion listener or either dialog uses it.
 */
package com.calleza.redfile.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.r0_2
import androidx.appcompat.widget.c4_2
import androidx.emoji2.text.x_2
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.DecFilePresenter
import com.calleza.redfile.presenter.DecryptStarter
import com.calleza.redfile.widget.EncDecProgressView
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.dialog.FileOpenDialog
import com.calleza.redfile.widget.dialog.FileOptionsDialog
import com.calleza.redfile.widget.fileicon.FileIcon168View
import com.calleza.redfile.R
import view.DecFileView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.crypto.FileUtils
import app.crypto.ToastHolder
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class DecFileStep2Activity : BaseActivity<DecFilePresenter>(), DecFileView, View.OnClickListener {
    var fileInfo: FileInfo? = null
    var decType: Int = 0 //1:高级加密 0：普通加密
    /**
     * Filled from the intent only when decType is 0, so for type 1 it stays the empty string.
     */
    var inputKey = ""
    /**
     * Set only once the result listener has swapped the screen to its finished state; until then
     * the bottom button acts as a cancel button.
     */
    var isDecrypted = false
    /**
     * Dereferenced with !! by the result listener and by both dialogs, so it must be assigned
     * before decryption completes or any of those clicks happen.
     */
    var decryptedFile: FileInfo? = null
    val acctLogged: String by r0_2("", "acctLogged")

    override fun initPresenter() {
        val decFilePresenter = DecFilePresenter()
        presenter = decFilePresenter
        decFilePresenter.view = this
        decFilePresenter.disposables = CompositeDisposable()
        // The view is this activity, so the presenter gets the same object both as its view and as
        // its host activity.
        decFilePresenter.activity = decFilePresenter.view!! as BaseActivity<*>

        // This reads binding, so inflateBinding must have run before initPresenter.
        val epvProgress = binding.d as EncDecProgressView
        epvProgress.progressBar.setAnimRun(true)

        val presenter = this.presenter!!
        // After a 300 ms timer on the computation scheduler, DecryptStarter receives the tick on
        // the main thread. The disposable goes into the presenter's CompositeDisposable, so the
        // cancel branch of onClick can drop the start if the timer has not fired yet.
        val disposable = Observable.timer(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DecryptStarter(presenter))
        presenter.disposables!!.add(disposable)
    }

    override fun initImmersionBar() {
        val immersionBar = com.gyf.immersionbar.r_2.a.a(this)
        immersionBar.c(true)
        immersionBar.n()
        immersionBar.h()
        immersionBar.i()
        immersionBar.f()
    }

    override fun initView() {
        // Without a FileInfo extra the screen cannot show anything, so it toasts and finishes; the
        // early return keeps the later fileInfo!! calls from running.
        fileInfo = intent.getParcelableExtra("fileInfo")
        if (fileInfo == null) {
            val message = getString(R.string.file_exception)
            // One shared Toast is created lazily with the application context and then reused, so
            // each new message replaces the text instead of stacking toasts.
            val toast = ToastHolder.toast
            if (toast != null) {
                toast.setText(message)
            } else {
                ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                ToastHolder.toast!!.setText(message)
            }
            ToastHolder.toast!!.show()
            finish()
            return
        }
        decType = intent.getIntExtra("decType", 0)
        (binding.b as TextView).text = getString(R.string.str_gj_encrypt)
        // The label is first set to the advanced text and replaced only for type 0, so any decType
        // other than 0 shows the advanced label.
        if (decType == 0) {
            (binding.b as TextView).text = getString(R.string.str_pt_encrypt)
            inputKey = intent.getStringExtra("inputKey").toString()
        }
        (binding.e as FileIcon168View).setFileInfo(fileInfo!!)
        (binding.f as MarqueeTextView).text = fileInfo!!.name
        (binding.g as TextView).text = FileUtils.formatFileSize(fileInfo!!.size)

        //修改界面为进度条
        (titleBinding.e as TextView).text = "正在解密"
        (titleBinding.c as ImageView).visibility = View.GONE
        (titleBinding.d_2 as ImageView).visibility = View.GONE
        (binding.h as TextView).setBackgroundResource(R.drawable.selector_btn_menu_bg_green)
        (binding.h as TextView).setTextColor(resources.getColor(R.color.btn_dec_text_color))
        (binding.h as TextView).text = "取消"
        (binding.e as FileIcon168View).visibility = View.GONE
        (binding.d as EncDecProgressView).visibility = View.VISIBLE

        (titleBinding.c as ImageView).setOnClickListener(this)
        (titleBinding.d_2 as ImageView).setOnClickListener(this)
        (binding.h as TextView).setOnClickListener(this)
    }

    lateinit var binding: c4_2
    lateinit var titleBinding: x_2
    override fun inflateBinding(inflater: LayoutInflater) {
        val rootView = inflater.inflate(R.layout.activity_file_dec_step2, null, false)
        // missingId is moved forward before each lookup, so when a lookup returns null the
        // exception names the exact view that was missing. For example, if tv_enc_type is absent,
        // missingId already holds R.id.tv_enc_type when control falls through.
        var missingId = R.id.epv_progress
        val epvProgress = com.bumptech.glide.d.u(rootView, R.id.epv_progress) as EncDecProgressView?
        if (epvProgress != null) {
            missingId = R.id.fiv_icon
            val fivIcon = com.bumptech.glide.d.u(rootView, R.id.fiv_icon) as FileIcon168View?
            if (fivIcon != null) {
                missingId = R.id.tv_enc_type
                val tvEncType = com.bumptech.glide.d.u(rootView, R.id.tv_enc_type) as TextView?
                if (tvEncType != null) {
                    missingId = R.id.tv_file_name
                    val tvFileName = com.bumptech.glide.d.u(rootView, R.id.tv_file_name) as MarqueeTextView?
                    if (tvFileName != null) {
                        missingId = R.id.tv_file_size
                        val tvFileSize = com.bumptech.glide.d.u(rootView, R.id.tv_file_size) as TextView?
                        if (tvFileSize != null) {
                            missingId = R.id.tv_open
                            val tvOpen = com.bumptech.glide.d.u(rootView, R.id.tv_open) as TextView?
                            if (tvOpen != null) {
                                val root = rootView as LinearLayout
                                binding = c4_2(root, epvProgress, fivIcon, tvEncType, tvFileName, tvFileSize, tvOpen)
                                titleBinding = x_2.c(root)
                                setContentView(root)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the success path returns before this point.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * Replaces whatever completion callback the progress view held, passing this activity together
     * with both files.
     */
    fun setCompleteCallback(tempFile: File, tagFile: File) {
        val epvProgress = binding.d as EncDecProgressView
        val myCallback = FileOperationCompleteCallback(tempFile, tagFile, this, 0)
        epvProgress.setComplete(myCallback)
    }

    /**
     * Switches the screen from progress to result: it shows the decrypted file's icon, name and
     * size, restores the title icons, turns the bottom button into an open button and picks the
     * title from the success flag.
     */
    private class DecryptResultListener(
        private val tempFile: File,
        private val tagFile: File,
        activity: DecFileStep2Activity
    ) :
        EncDecProgressView.Complete {
        /**
         * Held weakly so that a pending progress callback does not keep a closed activity in
         * memory.
         */
        private val activityRef: WeakReference<DecFileStep2Activity> = WeakReference(activity)

        override fun onResult(isAllSuccess: Boolean) {
            val activity = activityRef.get()
            // Skips all view updates once the activity has been collected, destroyed or is
            // finishing, so a late callback never touches dead views.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // 显示解密成功信息到TextView
                (activity.binding.h as TextView).setBackgroundResource(R.drawable.selector_btn_meun_bg_red)
                (activity.binding.h as TextView).setTextColor(activity.resources.getColor(R.color.white))
                (activity.binding.h as TextView).text = String.format("打开")
                (activity.binding.e as FileIcon168View).visibility = View.VISIBLE
                (activity.binding.d as EncDecProgressView).visibility = View.GONE

                (activity.binding.e as FileIcon168View).setFileInfo(activity.decryptedFile!!)
                (activity.binding.f as MarqueeTextView).text = activity.decryptedFile!!.name
                (activity.binding.g as TextView).text = FileUtils.formatFileSize(activity.decryptedFile!!.size)
                (activity.titleBinding.c as ImageView).visibility = View.VISIBLE
                (activity.titleBinding.d_2 as ImageView).visibility = View.VISIBLE
                // From here on, a tap on the bottom button opens the file instead of cancelling.
                activity.isDecrypted = true

                // True gives the full-success title; false means only part of the work succeeded,
                // yet the screen still switches to the open state.
                if (isAllSuccess) {
                    (activity.titleBinding.e as TextView).text = "解密完成"
                } else {
                    (activity.titleBinding.e as TextView).text = "部分解密完成"
                }
            }
        }
    }


    /**
     * A null or empty message falls back to the default failure text; in either case the screen
     * closes after the toast.
     */
    fun showErrorAndFinish(message: String?) {
        val text = if (TextUtils.isEmpty(message)) "解密失败" else message!!
        val toast = ToastHolder.toast
        if (toast != null) {
            toast.setText(text)
        } else {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast!!.setText(text)
        }
        ToastHolder.toast!!.show()
        finish()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        val id = v?.id
        when (id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_right -> {
                // Whichever arguments the dialog passes back, its callback closes this screen.
                FileOptionsDialog(this, decryptedFile!!) { _, _ ->
                    finish()
                }.show()
            }
            R.id.tv_open -> {
                if (isDecrypted) {
                    // 显示文件打开对话框
                    FileOpenDialog(this, decryptedFile!!).show()
                } else {
                    // Cancel path: clearing the disposables stops the delayed start if it is still
                    // pending, and the steps below keep the progress view from firing its
                    // completion callback after finish.
                    presenter!!.disposables!!.clear()
                    val epvProgress = binding.d as EncDecProgressView
                    if (epvProgress.completeListener != null) {
                        // Detaching the listener before cancelling the animator ensures a
                        // cancel-triggered completion finds no callback to run.
                        epvProgress.completeListener = null
                    }
                    if (epvProgress.animator.isRunning) {
                        epvProgress.animator.cancel()
                    }
                    finish()
                }
            }
        }
    }
}
