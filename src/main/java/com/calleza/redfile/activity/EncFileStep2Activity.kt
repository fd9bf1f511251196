/*
 * Shows the progress screen for an encryption job on files passed in by intent, and offers the
 * result afterwards. initIntentData reads the file list, name, zip flag and either a password and
 * tips or a list of recipient accounts, then fills the summary views. initPresenter depends on
 * that list being set already. It computes the total size in the background when none was passed,
 * then starts the encryption through EncFileStartAction after a 300 ms timer. Every subscription
 * goes into the presenter's CompositeDisposable, so the cancel button can stop them all at once,
 * and every toast reuses the single instance kept in ToastHolder.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.r0_2
import com.calleza.redfile.databinding.LayoutTitleIconBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.gyf.immersionbar.ImmersionBar
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.listener.OnFileOptionListener
import com.calleza.redfile.presenter.ActionAdapter
import com.calleza.redfile.presenter.AccountPresenter
import com.calleza.redfile.presenter.EncFileStartAction
import com.calleza.redfile.presenter.EncPathUpdater
import com.calleza.redfile.presenter.ErrorDismissHandler
import com.calleza.redfile.presenter.FunctionAdapter
import com.calleza.redfile.presenter.FunctionConsumer
import com.calleza.redfile.presenter.TotalSizeCalculator
import com.calleza.redfile.presenter.ZipProgressShower
import com.calleza.redfile.widget.dialog.FileOptionsDialog
import com.calleza.redfile.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.adapter.MixedInfoAdapter
import view.EncFileStep2View
import com.calleza.redfile.databinding.EncFileBinding
import app.crypto.FileUtils
import app.crypto.ShareHelper
import app.crypto.ToastHolder
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's view and as the click listener for the title icons, the "see more" link
 * and the share/cancel button.
 */
class EncFileStep2Activity : BaseActivity<AccountPresenter>(), EncFileStep2View, View.OnClickListener {

    lateinit var binding: EncFileBinding

    lateinit var titleBinding: LayoutTitleIconBinding

    /**
     * These are the files to encrypt, taken from the intent. When the list is null or empty,
     * initIntentData shows an error toast and closes the screen.
     */
    var fileInfos: ArrayList<FileInfo>? = null

    var fileName = ""
    /**
     * A value of 0 means the intent gave no size, and initPresenter then computes the size from
     * fileInfos off the main thread.
     */
    var filesSize: Long = 0
    var encType = 0 //0代表简单加密，其他代表高级加密
    /**
     * In advanced mode this must be non-null and non-empty: the summary shows element 0, and the
     * "see more" dialog lists every entry.
     */
    var accounts //高级加密的接收者
            : ArrayList<String>? = null
    var isZip = false //是否是压缩的
    var password = ""
    var tips = ""
    /**
     * While this is false, the tv_share button cancels the job instead of sharing.
     */
    var shareDirect = false //直接分享
    /**
     * The share branch and the options dialog both dereference this with !!, so it must be set
     * before those views are clicked.
     */
    var fileInfo: FileInfo? = null
    /**
     * onDec treats an empty value here as "not logged in".
     */
    val acctLogged: String? by r0_2("", "acctLogged")

    override fun inflateBinding(inflater: LayoutInflater) {
        binding = EncFileBinding.inflate(inflater)
        // The title views are bound from the same root, so they live inside the content layout.
        titleBinding = LayoutTitleIconBinding.bind(binding.root)
        setContentView(binding.root)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init()
    }

    /**
     * The presenter must get its view, disposable container and context before any subscription
     * below calls getD().
     */
    override fun initPresenter() {
        presenter = AccountPresenter()
        presenter!!.setV(this)
        presenter!!.setD(CompositeDisposable())
        presenter!!.setContext(this)
        filesSize = intent.getLongExtra("filesSize", 0)
        if (filesSize == 0L) {
            // The !! on fileInfos throws if initIntentData has not stored a list first. The size
            // is summed on an io thread, and the result or error is delivered on the main thread.
            val disposable = Observable.just(fileInfos!!)
                    .map(FunctionAdapter(TotalSizeCalculator, 9))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(FunctionConsumer(ZipProgressShower(presenter!!), 10))
                    .subscribe(
                            FunctionConsumer(EncPathUpdater(presenter!!), 11),
                            FunctionConsumer(ErrorDismissHandler(presenter!!), 12),
                            ActionAdapter(presenter!!, 1)
                    )
            // Registered in the composite so the cancel path in onClick disposes it.
            presenter!!.getD().add(disposable)
        } else {
            binding!!.tvFileSize.text = FileUtils.formatFileSize(filesSize)
        }
        // The progress animation starts before the encryption itself begins.
        binding!!.epvProgress.progressBar.setAnimRun(true)
        // The encryption starts 300 ms later: EncFileStartAction runs on the main thread once the
        // timer fires.
        val observable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable
                .subscribe(FunctionConsumer(EncFileStartAction(presenter!!), 13))
        presenter!!.getD().add(disposable)
    }

    override fun initIntentData() {
        fileInfos = intent.getParcelableArrayListExtra("fileInfos")
        // Returning right after finish() keeps the code below from binding views or reading extras
        // for a job with no files.
        if (fileInfos == null || fileInfos!!.isEmpty()) {
            val message = getString(R.string.file_exception)
            // Reusing one shared toast replaces the text of any toast already showing instead of
            // queuing a new one. The same pattern repeats for every message in this class.
            val toast = ToastHolder.toast
            if (toast != null) {
                toast.setText(message)
            } else {
                val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                ToastHolder.toast = newToast
                newToast.setText(message)
            }
            ToastHolder.toast!!.show()
            finish()
            return
        }
        //读取文件信息
        fileName = intent.getStringExtra("fileName").toString()
        binding!!.tvFileName.text = fileName
        // Passing isZip as the default keeps it false when the extra is missing.
        isZip = intent.getBooleanExtra("isZip", isZip)
        //读取加密信息
        encType = intent.getIntExtra("encType", 0)
        if (encType == 0) {    //简单加密信息
            password = intent.getStringExtra("password").toString()
            tips = intent.getStringExtra("tips").toString()
        } else { //复杂加密信息
            accounts = intent.getStringArrayListExtra("accounts")
        }

        // In simple mode the receiver row is relabelled as a password hint and shows "未填写" when
        // tips is empty. In advanced mode it shows the first account, trimmed.
        if (encType == 0) {
            binding!!.tvEncType.text = "普通加密"
            binding!!.tvReceiver.text = "密码提示"
            if (TextUtils.isEmpty(tips)) {
                binding!!.tvAccount.text = "未填写"
            } else {
                binding!!.tvAccount.text = tips
            }
            binding!!.tvSeeMore.text = "查看详情"
        } else {
            binding!!.tvEncType.text = "高级加密"
            val account = accounts!![0].trim()
            binding!!.tvAccount.text = account
            binding!!.tvSeeMore.text = "查看更多"
        }
        // While the job runs, the back and menu icons are hidden, the share button is restyled and
        // relabelled "取消" (cancel), and the progress view replaces the file icon. Listeners are
        // still attached to the hidden icons.
        titleBinding!!.tvTitle.text = "正在加密"
        titleBinding!!.ivBack.visibility = View.GONE
        titleBinding!!.ivRight.visibility = View.GONE
        binding!!.tvShare.setBackgroundResource(R.drawable.selector_btn_menu_bg_green)
        binding!!.tvShare.setTextColor(resources.getColor(R.color.btn_dec_text_color))
        binding!!.tvShare.text = "取消"
        binding!!.fivIcon.visibility = View.GONE
        binding!!.epvProgress.visibility = View.VISIBLE
        titleBinding!!.ivBack.setOnClickListener(this)
        titleBinding!!.ivRight.setOnClickListener(this)
        binding!!.tvSeeMore.setOnClickListener(this)
        binding!!.tvShare.setOnClickListener(this)
    }

    /**
     * Wraps both files and this activity in a FileOperationCompleteCallback and hands it to the
     * progress view through setComplete.
     */
    fun setProgressComplete(tempFile: File, tagFile: File) {
        binding!!.epvProgress.setComplete(FileOperationCompleteCallback(tempFile, tagFile, this, 1))
    }

    /**
     * Shows the "加密失败" (encryption failed) toast and closes the screen.
     */
    fun showEncryptFailed() {
        val toast = ToastHolder.toast
        if (toast != null) {
            toast.setText("加密失败")
        } else {
            val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast = newToast
            newToast.setText("加密失败")
        }
        ToastHolder.toast!!.show()
        finish()
    }

    /**
     * Works the same way as showEncryptFailed, but with the "压缩失败" (compression failed) message.
     */
    fun showCompressFailed() {
        val toast = ToastHolder.toast
        if (toast != null) {
            toast.setText("压缩失败")
        } else {
            val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast = newToast
            newToast.setText("压缩失败")
        }
        ToastHolder.toast!!.show()
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens MainActivity on top without finishing this activity.
            R.id.iv_back -> startActivity(
                    Intent(
                            this,
                            MainActivity::class.java
                    )
            )
            // In simple mode the dialog shows the tips text. In advanced mode a RecyclerView lists
            // every recipient account.
            R.id.tv_see_more -> if (encType == 0) { //简单加密
                val dialog = MaterialDialog(this)
                val tipsText = dialog.customView(R.layout.dialog_enc_show_tips)
                        .getCustomView().findViewById<TextView>(R.id.tv_tips)
                if (TextUtils.isEmpty(tips)) {
                    tipsText.text = "未填写"
                } else {
                    tipsText.text = tips
                }
                dialog.getCustomView()
                        .findViewById<View>(R.id.tv_ok).setOnClickListener { dialog.dismiss() }
                dialog.show()
            } else {
                val dialog = MaterialDialog(this)
                val listView = dialog.customView(R.layout.dialog_enc_show_envs)
                        .getCustomView().findViewById<RecyclerView>(R.id.rv_content)
                listView.layoutManager = LinearLayoutManager(this)
                // The accounts are copied into an ArrayList<Any> because that is the list type the
                // adapter takes.
                listView.adapter =
                        MixedInfoAdapter(R.layout.item_file_envs, 1, ArrayList<Any>(accounts!!))
                dialog.getCustomView()
                        .findViewById<View>(R.id.tv_ok).setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
            R.id.iv_right -> {
                // Opens the file options dialog. Option choices come back through OptionListener.
                val dialog = FileOptionsDialog(this, fileInfo!!, OptionListener())
                dialog.show()
            }
            R.id.tv_share -> if (shareDirect) {
                ShareHelper.shareFile(applicationContext, fileInfo!!)
            } else { //取消
                // clear() disposes the size computation, the start timer and any pending delete,
                // and the composite stays usable for later additions. The completion listener is
                // then detached and the animator cancelled, so the progress view no longer holds
                // this activity's callback or a running animation after finish().
                presenter!!.getD().clear()
                val progressView = binding!!.epvProgress
                if (progressView.completeListener != null) {
                    progressView.completeListener = null
                }
                if (progressView.animator.isRunning) {
                    progressView.animator.cancel()
                }
                finish()
            }
            else -> {}
        }
    }

    /**
     * Maps option codes 2 to 5 to decrypt, share, rename and delete. Any other code is ignored.
     */
    private inner class OptionListener : OnFileOptionListener {
        override fun optionEvent(opt: Int, fileInfo: FileInfo) {
            when (opt) {
                2 -> onDec(fileInfo)
                3 -> onShare(fileInfo)
                4 -> onRename(fileInfo)
                5 -> onDelete(fileInfo)
            }
        }

        /**
         * Decryption requires a logged-in account. Without one, the user gets a toast and is sent
         * to LoginPwdActivity. With one, the presenter prepares the decryption.
         */
        override fun onDec(fileInfo: FileInfo) {
            //判断是否登录
            if (TextUtils.isEmpty(acctLogged)) {
                //跳到登录界面
                val toast = ToastHolder.toast
                if (toast != null) {
                    toast.setText("请先登录超级钥匙链")
                } else {
                    val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                    ToastHolder.toast = newToast
                    newToast.setText("请先登录超级钥匙链")
                }
                ToastHolder.toast!!.show()
                val intent = Intent(this@EncFileStep2Activity, LoginPwdActivity::class.java)
                // Tells LoginPwdActivity to open in its initial-account mode.
                intent.putExtra("initAccount", true)
                startActivity(intent)
            } else {
                presenter!!.prepareDecFile(fileInfo)
            }
        }

        override fun onShare(fileInfo: FileInfo) {
            ShareHelper.shareFile(applicationContext, fileInfo)
        }

        /**
         * Pressing OK reuses the same dialog as a non-cancelable "删除中..." (deleting) notice. After
         * 300 ms the file is deleted, and a success or failure toast is shown. The screen closes
         * only when the deletion succeeded.
         */
        override fun onDelete(fileInfo: FileInfo) {
            //确认是否删除
            val confirmDialog = MaterialDialog(this@EncFileStep2Activity)
            val title = confirmDialog.customView(R.layout.dialog_delete_file)
                    .getCustomView().findViewById<TextView>(R.id.tv_title)
            confirmDialog.getCustomView()
                    .findViewById<View>(R.id.tv_cancle).setOnClickListener { confirmDialog.dismiss() }
            confirmDialog.getCustomView()
                    .findViewById<View>(R.id.tv_ok).setOnClickListener {
                        confirmDialog.dismiss()
                        title.text = "删除中..."
                        confirmDialog.setCancelable(false)
                        confirmDialog.setCanceledOnTouchOutside(false)
                        confirmDialog.show()
                        val disposable = Observable.timer(
                                300,
                                TimeUnit.MILLISECONDS
                        )
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // Because of observeOn, the deletion runs on the main thread.
                                    val delete = fileInfo.delete()
                                    confirmDialog.dismiss()
                                    val message = if (delete) "删除成功" else "删除失败,errno:20221018"
                                    val toast = ToastHolder.toast
                                    if (toast != null) {
                                        toast.setText(message)
                                    } else {
                                        val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                        ToastHolder.toast = newToast
                                        newToast.setText(message)
                                    }
                                    ToastHolder.toast!!.show()
                                    if (delete) {
                                        finish()
                                    }
                                }
                        // Added to the composite so that cancelling from tv_share also drops a
                        // deletion that has not run yet.
                        presenter!!.getD().add(disposable)
                    }
            confirmDialog.show()
        }

        override fun onRename(fileInfo: FileInfo) {
            // The fragment is shown under the tag "rename_dialog" in the activity's support
            // fragment manager.
            val dialogFragment = RenameFileDialogFragment.getInstance(fileInfo)
            dialogFragment.show(supportFragmentManager, "rename_dialog")
        }
    }
}
