package com.calleza.redfile.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.TimerPresenter
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.dialog.FileOptionsDialog
import com.calleza.redfile.widget.fileicon.FileIcon168View
import com.tencent.mmkv.MMKV
import com.calleza.redfile.R
import androidx.appcompat.app.r0_2
import androidx.emoji2.text.x_2
import app.crypto.FileUtils
import app.crypto.ToastHolder
import io.reactivex.disposables.CompositeDisposable
import util.Md5Utils
import contract.DecFileStep1View
import com.calleza.redfile.databinding.ActivityFileDecStep1Binding

/**
 * Activity for the first step of decrypting a file: it shows the file's details and, depending on
 * the encryption kind read in initData, either a password entry panel or an account panel. A valid
 * choice disables the button, shows loading and starts the presenter's timer.
 */
class DecFileStep1Activity : BaseActivity<TimerPresenter>(), DecFileStep1View, View.OnClickListener {

    /**
     * Holds the views found in inflateBinding; being lateinit, any access before inflateBinding
     * has run throws.
     */
    lateinit var binding: ActivityFileDecStep1Binding
    lateinit var titleBinding: x_2
    /**
     * Filled from the "fileInfo" intent extra in initData; onClick and onResume dereference it
     * with !!.
     */
    var fileInfo: FileInfo? = null
    /**
     * Derived in initData from fileInfo.encryptType: type 1 gives 0 and type 2 gives 1. onResume
     * shows the password panel for 0 and the account panel for anything else.
     */
    var encryptMode = 0  //文件加密形式 0普通加密 1国家加密
    /**
     * Set to true by the FileOptionsDialog callback in onClick.
     */
    var pendingFlag = false
    /**
     * Recomputed on each onResume from the file header's id map, and it gates the account-based
     * decrypt in onClick.
     */
    private var accountMatched = false
    /**
     * When true, titleBinding.d_2 is kept GONE both in initData and in the keyboard layout
     * listener.
     */
    private var outFile = false //是否是外部打开的本地文件
    /**
     * Both values must hold, a true status and a non-empty logged value, for the account path.
     * Otherwise onClick opens LoginPwdActivity and onResume shows the not-logged-in state.
     */
    private val acctStatus by r0_2(false, "acctStatus")
    private val acctLogged by r0_2("", "acctLogged")
    /**
     * The trimmed password text, captured on the tv_pt_dec click before hashing.
     */
    var inputKey = ""

    /**
     * Inflates the layout without a parent, then looks up each required child in turn. missingId
     * is updated before every lookup, so when one comes back null the run block is left early and
     * the exception names the resource that was absent.
     */
    override fun inflateBinding(inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.activity_file_dec_step1, null, false)
        var missingId = R.id.et_ecn_key
        //逐个查找子控件，缺失时记录其id
        run {
            val etEcnKey = com.bumptech.glide.d.u(view, R.id.et_ecn_key) as EditText? ?: return@run
            missingId = R.id.fiv_icon
            val fivIcon = com.bumptech.glide.d.u(view, R.id.fiv_icon) as FileIcon168View? ?: return@run
            missingId = R.id.iv_account_match
            val ivAccountMatch = com.bumptech.glide.d.u(view, R.id.iv_account_match) as ImageView? ?: return@run
            missingId = R.id.ll_file
            com.bumptech.glide.d.u(view, R.id.ll_file) as LinearLayout? ?: return@run
            missingId = R.id.ll_gjjm
            val llGjjm = com.bumptech.glide.d.u(view, R.id.ll_gjjm) as LinearLayout? ?: return@run
            missingId = R.id.ll_ptjm
            val llPtjm = com.bumptech.glide.d.u(view, R.id.ll_ptjm) as LinearLayout? ?: return@run
            missingId = R.id.tv_account_match
            val tvAccountMatch = com.bumptech.glide.d.u(view, R.id.tv_account_match) as TextView? ?: return@run
            missingId = R.id.tv_dec_tips
            val tvDecTips = com.bumptech.glide.d.u(view, R.id.tv_dec_tips) as TextView? ?: return@run
            missingId = R.id.tv_enc_type
            val tvEncType = com.bumptech.glide.d.u(view, R.id.tv_enc_type) as TextView? ?: return@run
            missingId = R.id.tv_file_name
            val tvFileName = com.bumptech.glide.d.u(view, R.id.tv_file_name) as MarqueeTextView? ?: return@run
            missingId = R.id.tv_file_size
            val tvFileSize = com.bumptech.glide.d.u(view, R.id.tv_file_size) as TextView? ?: return@run
            missingId = R.id.tv_gj_dec
            val tvGjDec = com.bumptech.glide.d.u(view, R.id.tv_gj_dec) as TextView? ?: return@run
            missingId = R.id.tv_pt_dec
            val tvPtDec = com.bumptech.glide.d.u(view, R.id.tv_pt_dec) as TextView? ?: return@run
            // Reached only when every lookup succeeded. The root is cast to LinearLayout, so a
            // layout with a different root type throws ClassCastException here.
            val root = view as LinearLayout
            val bind = ActivityFileDecStep1Binding(
                root, etEcnKey, fivIcon, ivAccountMatch, llGjjm, llPtjm,
                tvAccountMatch, tvDecTips, tvEncType, tvFileName, tvFileSize, tvGjDec, tvPtDec
            )
            binding = bind
            titleBinding = x_2.c(root)
            setContentView(root)
            // Returning here skips the throw below, which only runs after an early return@run.
            return
        }
        // missingId still holds the id of the lookup that failed; for example, if tv_enc_type is
        // absent the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initImmersionBar() {
        val immersionBar = com.gyf.immersionbar.r_2.a.a(this)
        immersionBar.o()
        immersionBar.n()
        immersionBar.h()
        immersionBar.i()
        immersionBar.f()
    }

    /**
     * Reads the intent extras, maps the encryption kind and wires the click listeners. It runs
     * before onResume, which relies on fileInfo and encryptMode being set here.
     */
    override fun initData() {
        (titleBinding.e as TextView).text = getString(R.string.file_decrypt)
        fileInfo = intent.getParcelableExtra("fileInfo")
        if (fileInfo == null) {
            showToast(getString(R.string.file_exception))
            finish()
            return
        }
        outFile = intent.getBooleanExtra("outFile", false)
        // Any encryptType other than 1 or 2 shows the exception toast and finishes the activity.
        when {
            fileInfo?.encryptType == 1 -> encryptMode = 0      //普通加密
            fileInfo?.encryptType == 2 -> encryptMode = 1     //国家机密加密
            else -> {
                showToast(getString(R.string.file_exception))
                finish()
            }
        }
        if (outFile) {
            (titleBinding.d_2 as ImageView).visibility = View.GONE
        } else {
            (titleBinding.d_2 as ImageView).visibility = View.VISIBLE
        }
        (titleBinding.c as ImageView).setOnClickListener(this)
        (titleBinding.d_2 as ImageView).setOnClickListener(this)
        binding.tvPtDec.setOnClickListener(this)
        binding.tvGjDec.setOnClickListener(this)

        //监听软键盘弹起收起
        var rootView = window.decorView
        // Runs on every layout pass of the decor view. While the input method is accepting text,
        // d_2 is hidden; when it is not, d_2 is shown again only for files not opened from
        // outside.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val imm = (applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            if (imm.isAcceptingText) {
                (titleBinding.d_2 as ImageView).visibility = View.GONE
            } else {
                if (!outFile) {
                    (titleBinding.d_2 as ImageView).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Creates the presenter with this activity as its view and a fresh CompositeDisposable. The
     * activity field is read back from view, so view must be assigned first.
     */
    override fun initPresenter() {
        val timerPresenter = TimerPresenter()
        presenter = timerPresenter
        timerPresenter.view = this
        timerPresenter.disposables = CompositeDisposable()
        timerPresenter.activity = timerPresenter.view!! as BaseActivity<*>
    }

    /**
     * Reuses one shared Toast in ToastHolder, created with the application context on first use. A
     * new message therefore replaces the text of the current toast instead of queuing another one.
     */
    fun showToast(msg: String?) {
        if (ToastHolder.toast != null) {
            ToastHolder.toast!!.setText(msg)
        } else {
            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast!!.setText(msg)
        }
        ToastHolder.toast!!.show()
    }

    fun showMessage(msg: String?) {
        // A null msg throws here instead of reaching showToast.
        showToast(msg!!)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_right -> {  //文件信息
                val selectDialog = FileOptionsDialog(this@DecFileStep1Activity, fileInfo!!) { _, _ ->
                    pendingFlag = true
                }
                selectDialog.show()
            }
            // Account-based decrypt. It needs a logged-in account and a match found in onResume;
            // after that, the MMKV keys key_active_type and key_active_state choose the branch.
            R.id.tv_gj_dec -> {
                if (acctStatus && acctLogged.isNotEmpty()) {
                    if (accountMatched) {
                        val mmKv = MMKV.defaultMMKV()
                        val activeType = mmKv.decodeString("key_active_type")
                        val activeState = mmKv.decodeString("key_active_state")
                        when {
                            // With type "1", state "0" starts the timer just as type "0" does.
                            // State "2" shows a dialog whose ok button opens UnlockActivity, and
                            // state "1" opens UnlockActivity directly. Any other state does
                            // nothing.
                            activeType == "1" && activeState != null -> {
                                when (activeState) {
                                    "0" -> {
                                        // Disabling the button before starting the timer stops
                                        // further taps on it from starting another timer.
                                        binding.tvGjDec.isEnabled = false
                                        showLoading()
                                        presenter!!.startTimer(450)
                                    }
                                    "2" -> {
                                        val trailDialog = MaterialDialog(this@DecFileStep1Activity)
                                        android.support.v4.media.a_2.c(R.layout.dialog_trail_mige, trailDialog, trailDialog, R.id.tv_cancle)
                                            .setOnClickListener { trailDialog.dismiss() }
                                        trailDialog.getCustomView().findViewById<View>(R.id.tv_ok).setOnClickListener {
                                            trailDialog.dismiss()
                                            startActivity(Intent(this@DecFileStep1Activity, UnlockActivity::class.java))
                                        }
                                        trailDialog.show()
                                    }
                                    "1" -> startActivity(Intent(this@DecFileStep1Activity, UnlockActivity::class.java))
                                }
                            }
                            // Type "0" starts the timer whatever the state is; any type other than
                            // "0" or "1" falls through and does nothing.
                            activeType == "0" -> {
                                binding.tvGjDec.isEnabled = false
                                showLoading()
                                presenter!!.startTimer(450)
                            }
                        }
                    } else {
                        showToast(getString(R.string.str_account_receive_error))
                    }
                } else {
                    startActivity(Intent(this, LoginPwdActivity::class.java))
                }
            }
            // Password decrypt. The trimmed input is MD5-hashed through Md5Utils, turned into
            // bytes with the default charset and compared byte by byte with the key hash stored in
            // the file header. Only an exact match starts the timer.
            R.id.tv_pt_dec -> {
                inputKey = binding.etEcnKey.text.toString().trim()
                if (TextUtils.isEmpty(inputKey)) {    //密码不能为空
                    showToast(getString(R.string.str_pwd_not_null))
                    return
                }
                val encryptKey = Md5Utils.getMD5Code(inputKey).toByteArray()
                // The header is read again on every click, and !! throws if RedFileHeader.read
                // returns null.
                val realFileKey = app.crypto.RedFileHeader.read(fileInfo!!, contentResolver)!!.redfileKeyHash
                if (!encryptKey.contentEquals(realFileKey)) {
                    showToast(getString(R.string.str_pwd_error))
                } else {
                    binding.tvPtDec.isEnabled = false
                    showLoading()
                    presenter!!.startTimer(400)
                }
            }
        }
    }

    /**
     * Refreshes the icon, name, size and encryption panel on every resume. A change to acctStatus
     * or acctLogged made while another screen was on top is therefore reflected when this one
     * returns.
     */
    override fun onResume() {
        super.onResume()
        val encryptType = encryptMode
        val fileInfo = fileInfo!!
        binding.fivIcon.setFileInfo(fileInfo)
        binding.tvFileName.text = fileInfo.name
        binding.tvFileSize.text = FileUtils.formatFileSize(fileInfo.size)
        when (encryptType) {
            0 -> {  //普通加密提示
                binding.llGjjm.visibility = View.GONE
                binding.llPtjm.visibility = View.VISIBLE
                binding.tvEncType.text = getString(R.string.str_pt_encrypt)
                val realFileInfo = app.crypto.RedFileHeader.read(fileInfo, contentResolver)!!
                val tips = realFileInfo.redfileKeyTips!!
                if (tips.isNotEmpty()) {
                    // For example, tip bytes 'A','B',0,0 give zeroIndex 2, so "AB" is shown. A
                    // first byte of 0 gives 0 and the no-tips text, and with no zero byte at all
                    // the whole array is decoded.
                    var zeroIndex = tips.size; //提示以00截止，记录第一个0字节的位置
                    for (i in 0..tips.lastIndex) {
                        if (tips[i].toInt() == 0) {
                            zeroIndex = i
                            break
                        }
                    }
                    if (zeroIndex < 1) {
                        binding.tvDecTips.text = getString(R.string.str_file_no_tips)
                    } else {
                        // String(ByteArray) decodes using the platform default charset, which is
                        // UTF-8 on Android.
                        binding.tvDecTips.text = String(tips.copyOf(zeroIndex))
                    }
                } else {
                    binding.tvDecTips.text = getString(R.string.str_file_no_tips)
                }
            }
            else -> { //国家机密加密提示
                binding.llGjjm.visibility = View.VISIBLE
                binding.llPtjm.visibility = View.GONE
                binding.tvEncType.text = getString(R.string.str_gj_encrypt)
                // When logged in, the keys of the header's id map are scanned for one equal to
                // acctLogged. accountMatched is reset first so that the result from a previous
                // resume never carries over.
                if (acctStatus && acctLogged.isNotEmpty()) {
                    //已登陆
                    binding.tvGjDec.text = getString(R.string.str_strat_decrypt)
                    val realFileInfo = app.crypto.RedFileHeader.read(fileInfo, contentResolver)!!
                    val realFileKeySet = realFileInfo.redfileIdEnvMap
                    accountMatched = false
                    realFileKeySet.keys.forEach {
                        if (it == acctLogged) {
                            //账户匹配
                            accountMatched = true
                        }
                    }
                    if (accountMatched) {
                        binding.ivAccountMatch.setImageResource(R.drawable.tipgreen)
                        binding.tvAccountMatch.text = getString(R.string.str_account_ok)
                    } else {
                        binding.ivAccountMatch.setImageResource(R.drawable.tipred)
                        binding.tvAccountMatch.text = getString(R.string.str_account_error)
                    }
                } else {
                    //未登陆
                    binding.tvGjDec.text = getString(R.string.str_please_login)
                    // In the not-logged-in state accountMatched is left as it was, but onClick
                    // checks login before it ever reads accountMatched.
                    binding.ivAccountMatch.setImageResource(R.drawable.tipred)
                    binding.tvAccountMatch.text = getString(R.string.str_no_login_error)
                }
            }
        }
    }
}
