/*
 * Runs the first step of encrypting a set of files: it reads the FileInfo list from the launching
 * intent, shows a name and icon for it, and lets the user choose between two modes. In mode 0 the
 * user enters a password and a hint; in mode 1 the user adds up to five recipient tokens, taken
 * from stored records or from the system contact picker. inflateBinding must run before initData,
 * because initData reads binding and titleBinding. initPresenter dereferences fileInfos, so it
 * needs initData to have filled that list first. Both submit buttons make themselves unclickable
 * and then call the presenter's startDelayed(400L); contact permission flows use request code 1010
 * and contact picking uses 1001.
 */
package com.calleza.redfile.activity

import app.adapter.ContactsPersonAdapter
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Process
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.ContactsPerson
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.db.RedFileDao
import com.calleza.redfile.presenter.CalculateFileSizeFunction
import com.calleza.redfile.presenter.DelayedPresenter
import com.calleza.redfile.presenter.EncFileEventConsumer
import com.calleza.redfile.presenter.FileSizeCompleteAction
import com.calleza.redfile.presenter.FileSizeErrorHandler
import com.calleza.redfile.presenter.FileSizeSubscribeHandler
import com.calleza.redfile.presenter.SetFileSizeText
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.fileicon.FileIcon120View
import com.calleza.redfile.widget.multiphone.ContactsCompletionView
import com.calleza.redfile.widget.multiphone.TokenClickStyle
import com.calleza.redfile.widget.multiphone.TokenListener
import com.tencent.mmkv.MMKV
import com.calleza.redfile.R
import permission.StoragePermissions
import contract.EncFileStep1View
import com.calleza.redfile.databinding.EncFileStep1Binding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import permission.PermissionResultListener
import app.crypto.ConfigHolder
import app.crypto.FileUtils
import app.crypto.ToastHolder
import kotlin.math.max

/**
 * Acts as the presenter's view, as the click listener for its own buttons, as the receiver of
 * permission results and as the token listener of the recipient field.
 */
class EncFileStep1Activity : BaseActivity<DelayedPresenter>(),
    EncFileStep1View, View.OnClickListener,
    PermissionResultListener, TokenListener {

    lateinit var binding: EncFileStep1Binding
    /**
     * Built in inflateBinding from the root layout and the toolbar views found there; initData
     * reads its views to set the title and the back click listener.
     */
    private lateinit var titleBinding: androidx.appcompat.app.r0_2<*>

    /**
     * False means the password is masked. Every switch into mode 0 resets this to false.
     */
    private var passwordVisible = false
    /**
     * Null until initData runs. initData finishes the activity when the list is null or empty, so
     * later code dereferences it with !!.
     */
    var fileInfos: ArrayList<FileInfo>? = null
    /**
     * Set to true when there are several entries or a single directory, which are shown under a
     * generated backup-file name.
     */
    var isZipArchive = false
    var filesSize = 0L

    /**
     * Trimmed copies of the password and hint fields, captured only when tv_pt_enc is tapped and
     * the password is not empty.
     */
    var password = ""
    var passwordTip = ""
    var accounts: ArrayList<String>? = null
    /**
     * Records loaded from RedFileDao in initData; they seed both lists of the contacts adapter.
     */
    var redFileRecords: ArrayList<ContactsPerson>? = null
    var contactsAdapter: ContactsPersonAdapter? = null

    /**
     * Holds 1 for recipient mode and 0 for password mode. The JvmName keeps the generated setter
     * from clashing with setEncryptMode(Int), which would otherwise have the same JVM signature.
     */
    @set:JvmName("assignEncryptMode") var encryptMode = 1
    var fileName = ""

    /**
     * Builds the presenter, links it to this activity, subscribes it to ConfigHolder events and
     * starts the file-size calculation. Both subscriptions go into one CompositeDisposable, so
     * disposing it ends both.
     */
    override fun initPresenter() {
        val encPresenter = DelayedPresenter()
        presenter = encPresenter
        encPresenter.view = this
        encPresenter.disposables = CompositeDisposable()
        // view was just set to this, so this cast always succeeds.
        encPresenter.activity = encPresenter.view!! as BaseActivity<*>
        val eventDisposable = ConfigHolder.toFlowable().subscribe(EncFileEventConsumer(encPresenter))
        encPresenter.disposables!!.add(eventDisposable)

        // 后台计算待加密文件的大小
        val filePresenter = presenter!!
        // just emits the whole list once. The size is computed on the io scheduler and delivered
        // on the main thread, where the handlers can touch views.
        val sizeObservable = Observable.just(fileInfos!!)
            .map(CalculateFileSizeFunction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The subscribe handler runs when the subscription starts. After that, the computed size
        // goes to SetFileSizeText, a failure goes to the error handler, and completion goes to the
        // complete action.
        val sizeDisposable = sizeObservable.doOnSubscribe(FileSizeSubscribeHandler(filePresenter))
            .subscribe(
                SetFileSizeText(filePresenter),
                FileSizeErrorHandler(filePresenter),
                FileSizeCompleteAction(filePresenter)
            )
        filePresenter.disposables!!.add(sizeDisposable)
    }

    override fun initImmersionBar() {
        val immersionBar = com.gyf.immersionbar.r_2.a.a(this)
        immersionBar.o()
        immersionBar.k.a = ContextCompat.getColor(immersionBar.a, R.color.colorAccent)
        immersionBar.h()
        immersionBar.i()
        immersionBar.f()
    }

    /**
     * Fills the screen from the intent, loads stored recipients into the token field and wires up
     * every listener. Leaving early on an empty list means none of the later !! dereferences can
     * see null.
     */
    override fun initData() {
        fileInfos = intent.getParcelableArrayListExtra("fileInfos")
        if (fileInfos.isNullOrEmpty()) {
            showToast(getString(R.string.file_exception))
            finish()
            return
        }
        intent.getBooleanExtra("outFile", false)

        val title = getString(R.string.app_name)
        (titleBinding.d_2 as TextView).text = title

        // Exactly one plain file keeps its own name and icon. One directory, or two or more
        // entries of any kind, get createBackupFile().name and the zip badge. For example, two
        // photos are shown under the backup name.
        if (fileInfos!!.size == 1) {
            val fileInfo = fileInfos!![0]
            if (fileInfo.isDirectory) {
                fileName = FileUtils.createBackupFile().name
                isZipArchive = true
                binding.fivIcon.showZipSuffix()
            } else {
                fileName = fileInfo.name
                isZipArchive = false
                binding.fivIcon.setFileInfo(fileInfo)
            }
        } else {
            fileName = FileUtils.createBackupFile().name
            isZipArchive = true
            binding.fivIcon.showZipSuffix()
        }
        binding.tvFileName.text = fileName
        // Starts in recipient mode. The radio group listener is attached further down, so this
        // call does not pass through it.
        setEncryptMode(1)

        // The DAO singleton is created on first use here and again in onActivityResult, whichever
        // runs first.
        if (RedFileDao.instance == null) {
            RedFileDao.instance = RedFileDao()
        }
        val dao = RedFileDao.instance as RedFileDao
        redFileRecords = dao.queryRecords()

        val records = redFileRecords!!
        val personAdapter = ContactsPersonAdapter()
        personAdapter.context = this
        // The dropdown shows at most five 40dp rows before it scrolls.
        personAdapter.popupHeight = (5 * 40 * resources.displayMetrics.density + 0.5).toInt()
        personAdapter.displayedPersons = records
        // Two separate listener objects are created, both wrapping this activity.
        personAdapter.popHeightListener = EncFileStep1ContactsListener(this)
        personAdapter.contactsOptionListener = EncFileStep1ContactsListener(this)
        // allContacts is a separate list holding the same records. Changes to displayedPersons leave it
        // intact.
        personAdapter.allContacts = ArrayList<ContactsPerson>().also { it.addAll(records) }
        contactsAdapter = personAdapter
        // The field accepts at most five tokens, and tapping a token selects it.
        binding.etAccount.setAdapter(personAdapter)
        binding.etAccount.setTokenListener(this)
        binding.etAccount.setTokenClickStyle(TokenClickStyle.Select)
        binding.etAccount.setTokenLimit(5)

        binding.etAccount.setThreshold(1)

        (titleBinding.c as ImageView).setOnClickListener(this)
        binding.ivAddAccount.setOnClickListener(this)
        binding.ivHidePwd.setOnClickListener(this)
        binding.tvPtEnc.setOnClickListener(this)
        binding.tvGjEnc.setOnClickListener(this)

        // The left button selects mode 1 and the right button selects mode 0. Any other checked ID
        // is ignored.
        binding.encTopRg.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.top_rb_left -> {
                    setEncryptMode(1)
                }

                R.id.top_rb_right -> {
                    setEncryptMode(0)
                }
            }
        }

        // Treats the soft keyboard as open when the hidden part below the visible frame exceeds
        // 15% of the root height. For example, with a height of 2000 and r.bottom at 1200, the
        // hidden 800 is more than 300. In that case the listener replays onTextChanged with the
        // current text. The listener fires on every layout pass, so the replay repeats while the
        // keyboard stays up.
        val activityRootView = window.decorView
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            activityRootView.getWindowVisibleDisplayFrame(r)
            val screenHeight = activityRootView.rootView.height
            val keyboardHeight = screenHeight - r.bottom
            if (keyboardHeight > screenHeight * 0.15) {
                binding.etAccount.textWatcher.onTextChanged(
                    binding.etAccount.text,
                    0,
                    0,
                    0
                )
            }
        }
    }

    /**
     * Inflates the layout and looks up each required view in order. The run block yields the ID of
     * the first view that comes back null; if every view is found, it assigns both bindings, sets
     * the content view and returns from inflateBinding. Only a missing view reaches the throw
     * below.
     */
    override fun inflateBinding(inflater: LayoutInflater) {
        val contentView = inflater.inflate(R.layout.activity_file_enc_step1, null, false)
        // 返回第一个缺失视图的 ID
        val missingId = run {
            val encTopRg = com.bumptech.glide.d.u(contentView, R.id.enc_top_rg) as RadioGroup?
                ?: return@run R.id.enc_top_rg
            val etAccount = com.bumptech.glide.d.u(contentView, R.id.et_account) as ContactsCompletionView?
                ?: return@run R.id.et_account
            val etEcnKey = com.bumptech.glide.d.u(contentView, R.id.et_ecn_key) as EditText?
                ?: return@run R.id.et_ecn_key
            val etPtTip = com.bumptech.glide.d.u(contentView, R.id.et_pt_tip) as EditText?
                ?: return@run R.id.et_pt_tip
            val fivIcon = com.bumptech.glide.d.u(contentView, R.id.fiv_icon) as FileIcon120View?
                ?: return@run R.id.fiv_icon
            val ivAddAccount = com.bumptech.glide.d.u(contentView, R.id.iv_add_account) as ImageView?
                ?: return@run R.id.iv_add_account
            val ivHidePwd = com.bumptech.glide.d.u(contentView, R.id.iv_hide_pwd) as ImageView?
                ?: return@run R.id.iv_hide_pwd
            val llFile = com.bumptech.glide.d.u(contentView, R.id.ll_file) as LinearLayout?
                ?: return@run R.id.ll_file
            val llGjjm = com.bumptech.glide.d.u(contentView, R.id.ll_gjjm) as LinearLayout?
                ?: return@run R.id.ll_gjjm
            val llPtjm = com.bumptech.glide.d.u(contentView, R.id.ll_ptjm) as LinearLayout?
                ?: return@run R.id.ll_ptjm
            // The two radio buttons are only checked for presence; they are not kept in the
            // binding.
            com.bumptech.glide.d.u(contentView, R.id.top_rb_left) as RadioButton?
                ?: return@run R.id.top_rb_left
            com.bumptech.glide.d.u(contentView, R.id.top_rb_right) as RadioButton?
                ?: return@run R.id.top_rb_right
            val tvEncType = com.bumptech.glide.d.u(contentView, R.id.tv_enc_type) as TextView?
                ?: return@run R.id.tv_enc_type
            val tvFileName = com.bumptech.glide.d.u(contentView, R.id.tv_file_name) as MarqueeTextView?
                ?: return@run R.id.tv_file_name
            val tvFileSize = com.bumptech.glide.d.u(contentView, R.id.tv_file_size) as TextView?
                ?: return@run R.id.tv_file_size
            val tvGjEnc = com.bumptech.glide.d.u(contentView, R.id.tv_gj_enc) as TextView?
                ?: return@run R.id.tv_gj_enc
            val tvPtEnc = com.bumptech.glide.d.u(contentView, R.id.tv_pt_enc) as TextView?
                ?: return@run R.id.tv_pt_enc
            val root = contentView as LinearLayout
            binding = EncFileStep1Binding(
                root, encTopRg, etAccount, etEcnKey, etPtTip, fivIcon, ivAddAccount,
                ivHidePwd, llFile, llGjjm, llPtjm, tvEncType, tvFileName, tvFileSize,
                tvGjEnc, tvPtEnc
            )
            // These toolbar views are looked up after binding is already assigned. If one is
            // missing, binding stays set, the content view is never set, and the exception below
            // is thrown.
            val ivBack = com.bumptech.glide.d.u(root, R.id.iv_back) as ImageView?
                ?: return@run R.id.iv_back
            com.bumptech.glide.d.u(root, R.id.toolbar) as Toolbar?
                ?: return@run R.id.toolbar
            val tvTitle = com.bumptech.glide.d.u(root, R.id.tv_title) as TextView?
                ?: return@run R.id.tv_title
            titleBinding = androidx.appcompat.app.r0_2(root, ivBack, tvTitle, 14)
            setContentView(root)
            // This is a non-local return that leaves inflateBinding itself, so the throw below is
            // skipped.
            return
        }
        // getResourceName turns the numeric ID into the view's package:type/name form, which makes
        // the error message readable.
        val resourceName = contentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("SetTextI18n")
    fun setEncryptMode(index: Int) {
        if (index == 1) {
            encryptMode = 1
            val expression = Runnable {
                binding.etAccount.isFocusable = true
                binding.etAccount.isFocusableInTouchMode = true
            }
            // Posting makes the focusable flags take effect on a later pass of the view's message
            // queue, after the requestFocus call just below.
            binding.etAccount.post(expression)
            binding.etAccount.requestFocus()
            binding.tvEncType.text = "高级加密"
            binding.llPtjm.visibility = View.GONE
            binding.llGjjm.visibility = View.VISIBLE
        } else {
            encryptMode = 0
            binding.etEcnKey.setText("")
            binding.etPtTip.setText("")
            binding.etEcnKey.requestFocus()
            binding.tvEncType.text = "普通加密"
            passwordVisible = false
            setPasswordVisible(passwordVisible)
            binding.llPtjm.visibility = View.VISIBLE
            binding.llGjjm.visibility = View.GONE
        }
    }

    /**
     * Swaps between plain and masked display and the matching eye icon. Afterwards the cursor is
     * placed at the end of the text, so both branches leave the caret after the last character.
     */
    private fun setPasswordVisible(visible: Boolean) {
        if (visible) {
            binding.etEcnKey.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.ivHidePwd.setImageResource(R.drawable.password_show)
            binding.etEcnKey.setSelection(binding.etEcnKey.length())
        } else {
            binding.etEcnKey.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.ivHidePwd.setImageResource(R.drawable.password_hide)
            binding.etEcnKey.setSelection(binding.etEcnKey.length())
        }
    }

    /**
     * Reuses the single Toast kept in ToastHolder, so rapid calls replace its text instead of
     * queueing new toasts. The Toast is created with the application context and empty text, then
     * filled in. A null message throws at the !!.
     */
    fun showToast(message: String?) {
        val text = message!!
        if (ToastHolder.toast != null) {
            ToastHolder.toast!!.setText(text)
        } else {
            ToastHolder.toast =
                Toast.makeText(
                    MyApplication.applicationContext,
                    "",
                    Toast.LENGTH_SHORT
                )
            ToastHolder.toast!!.setText(text)
        }
        ToastHolder.toast!!.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the results and this activity on to d.onRequestPermissionsResult after the
        // platform handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        com.bumptech.glide.d.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Shows a toast when the READ_CONTACTS app-op is not MODE_ALLOWED. Unless some permission is
     * permanently denied, it also shows a dialog whose OK button opens this app's settings page
     * under request code 1010. On return, onActivityResult re-checks the permission whatever the
     * result code.
     */
    override fun onPermissionsDenied(perms: List<String>) {
        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOp(AppOpsManager.OPSTR_READ_CONTACTS, Process.myUid(), packageName)
        if (mode != AppOpsManager.MODE_ALLOWED) {
            showToast("用户授权失败")
        }
        if (!com.bumptech.glide.d.somePermissionPermanentlyDenied(this, perms)) {
            val dialog = MaterialDialog(this)
            android.support.v4.media.a_2.c(R.layout.dialog_permission_contacts, dialog, dialog, R.id.tv_cancle)
                .setOnClickListener {
                    dialog.dismiss()
                }
            dialog.getCustomView().findViewById<View>(R.id.tv_ok)
                .setOnClickListener {
                    dialog.dismiss()
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI naming
                            // the app whose page should open.
                            data =
                                Uri.fromParts(
                                    "package",
                                    packageName,
                                    null
                                )
                        }
                    startActivityForResult(intent, 1010)
                }
            dialog.show()
        }
    }

    /**
     * A grant launches the contact picker under request code 1001.
     */
    override fun onPermissionsGranted(list: ArrayList<String>) = openContactPicker(ArrayList<Any>(list))

    fun openContactPicker(info: ArrayList<Any>) {
        // ACTION_PICK on Contacts.CONTENT_URI returns the chosen contact's URI in the result
        // intent's data.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(intent, 1001)
    }

    /**
     * For 1001, turns the picked contact into a recipient token and a stored record. For 1010,
     * reports whether the contact permissions are now held.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the contact picker and is handled on RESULT_OK only. 1010 is the return from
        // settings, which answers RESULT_CANCELED.
        if (resultCode == RESULT_OK || requestCode == 1010) {
            if (requestCode == 1001) {
                if (data != null) {
                    val contactUri = data.data
                    if (contactUri != null) {
                        // 获取联系人姓名和手机号
                        val contactInfo = arrayOf("", "")
                        try {
                            val cursor = contentResolver.query(contactUri, null, null, null, null)
                            if (cursor != null && cursor.moveToFirst()) {
                                val nameIndex =
                                    cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                                // getColumnIndex returns -1 for a missing column; max clamps that
                                // to column 0.
                                val name = cursor.getString(max(0, nameIndex))
                                contactInfo[0] = name
                                val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
                                val contactId = cursor.getString(max(0, idIndex))
                                // Queries the phone rows belonging to this contact ID. Only the
                                // number on the first row is used.
                                val phoneCursor = contentResolver.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    arrayOf(contactId),
                                    null
                                )
                                if (phoneCursor != null) {
                                    if (phoneCursor.moveToFirst()) {
                                        val phoneIndex =
                                            phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                        val phone = phoneCursor.getString(max(0, phoneIndex))
                                        contactInfo[1] = phone
                                    }
                                    phoneCursor.close()
                                }
                            }

                            cursor?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val contactName = contactInfo[0]
                        val contactPhone = contactInfo[1]
                        // 校验手机号
                        if (contactPhone.isEmpty()) {
                            showToast("无效手机号")
                            return
                        }
                        // Removes a +86 prefix and all spaces, then requires 1 followed by exactly
                        // ten digits. For example, +86 123 4567 8901 becomes 12345678901 and
                        // passes. 123-4567-8901 fails, because dashes are not removed.
                        val newPhone = contactPhone.replace("+86", "", false)
                            .replace(" ", "", false)
                        // 正则表达式验证中国大陆手机号（11位，以1开头）
                        val phoneRegex = "^1\\d{10}$".toRegex()
                        if (!phoneRegex.matches(newPhone)) {
                            showToast("该接收者手机号格式错误")
                        } else {
                            // A recipient counts as a duplicate when its normalized phone equals
                            // the phone of any current token.
                            val isChosen = binding.etAccount.objects.any {
                                TextUtils.equals(newPhone, (it as ContactsPerson).phone)
                            }
                            if (isChosen) {
                                showToast("该接收者已存在")
                                return
                            }
                            // 持久化联系人
                            val person =
                                ContactsPerson(0, contactName, newPhone, System.currentTimeMillis())
                            // The token is added through a posted runnable, but the DAO insert
                            // below runs immediately, so the record is stored before the token
                            // appears.
                            val expression = Runnable {
                                binding.etAccount.addObjectSync(person)
                            }
                            binding.etAccount.post(expression)
                            if (RedFileDao.instance == null) {
                                RedFileDao.instance = RedFileDao()
                            }
                            (RedFileDao.instance as RedFileDao).insertPerson(person)
                        }
                    }
                }
            } else if (requestCode == 1010) {
                // Reached after returning from the settings page; re-checks the contact
                // permissions and reports the result.
                if (com.bumptech.glide.d.hasPermissions(this, *StoragePermissions.contactPermissions)) {
                    showToast("获取通讯录权限,成功")
                } else {
                    showToast("获取通讯录权限,失败")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            // Works only in mode 1. It closes the keyboard and the dropdown first. With permission
            // granted it opens the picker; otherwise it shows an explanatory dialog whose OK
            // requests the permissions under code 1010. That result arrives in
            // onRequestPermissionsResult, not in onActivityResult.
            R.id.iv_add_account -> {
                if (encryptMode == 1) {
                    hideKeyboard()
                    binding.etAccount.dismissDropDown()
                    if (com.bumptech.glide.d.hasPermissions(this, *StoragePermissions.contactPermissions)) {
                        val intent =
                            Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        startActivityForResult(intent, 1001)
                    } else {
                        val dialog = MaterialDialog(this)
                        android.support.v4.media.a_2.c(R.layout.dialog_permission_contacts, dialog, dialog, R.id.tv_cancle)
                            .setOnClickListener {
                                dialog.dismiss()
                            }
                        dialog.getCustomView().findViewById<View>(R.id.tv_ok)
                            .setOnClickListener {
                                dialog.dismiss()
                                requestPermissions(StoragePermissions.contactPermissions, 1010)
                            }
                        dialog.show()
                    }
                }
            }
            R.id.iv_hide_pwd -> {
                // The eye toggle does nothing outside password mode.
                if (encryptMode == 0) {
                    passwordVisible = !passwordVisible
                    setPasswordVisible(passwordVisible)
                }
            }

            // Requires a non-empty trimmed password; the hint may be empty. On success the button
            // is made unclickable before the delayed start, so repeated taps cannot queue a second
            // start.
            R.id.tv_pt_enc -> {
                password = binding.etEcnKey.text.toString().trim()
                passwordTip = binding.etPtTip.text.toString().trim()
                if (TextUtils.isEmpty(password)) {
                    showToast("密码不能为空")
                } else {
                    hideKeyboard()
                    binding.tvPtEnc.isClickable = false
                    presenter!!.startDelayed(400L)
                }
            }

            R.id.tv_gj_enc -> {
                if (binding.etAccount.hasFocus()) {
                    binding.etAccount.clearFocus()
                }
                val objects = binding.etAccount.objects
                // Stops with a toast when there are no recipient tokens.
                if (objects == null || objects.size == 0) {
                    showToast("请添加接收人")
                    return
                }

                val acctStatus: Boolean by androidx.appcompat.app.r0_2(false, "acctStatus")
                if (acctStatus) {
                    val mmkv = MMKV.defaultMMKV()
                    // decodeString returns null when the key is absent, and null matches no
                    // branch. Type 1 with state 0 proceeds to encryption. Type 1 with state 1
                    // opens UnlockActivity, and type 1 with state 2 shows a dialog whose buttons
                    // only dismiss it. Type 0 proceeds whatever the state is. Every other
                    // combination, including missing keys, does nothing.
                    val activeType = mmkv.decodeString("key_active_type")
                    val activeState = mmkv.decodeString("key_active_state")
                    when (activeType) {
                        "1" -> {
                            when (activeState) {
                                "0" -> {
                                    hideKeyboard()
                                    binding.tvGjEnc.isClickable = false
                                    presenter!!.startDelayed(400L)
                                }

                                "1" -> {
                                    val intent = Intent(this, UnlockActivity::class.java)
                                    startActivity(intent)
                                }

                                "2" -> {
                                    val dialog = MaterialDialog(this)
                                    android.support.v4.media.a_2.c(R.layout.dialog_trail_mige, dialog, dialog, R.id.tv_cancle)
                                        .setOnClickListener {
                                            dialog.dismiss()
                                        }
                                    dialog.getCustomView().findViewById<View>(R.id.tv_ok)
                                        .setOnClickListener {
                                            dialog.dismiss()
                                        }
                                    dialog.show()
                                }
                            }
                        }

                        "0" -> {
                            hideKeyboard()
                            binding.tvGjEnc.isClickable = false
                            presenter!!.startDelayed(400L)
                        }
                    }
                } else {
                    // With acctStatus false, a dialog is shown whose two buttons only dismiss it;
                    // encryption does not start.
                    val dialog = MaterialDialog(this)
                    android.support.v4.media.a_2.c(R.layout.dialog_account_login, dialog, dialog, R.id.tv_cancle)
                        .setOnClickListener {
                            dialog.dismiss()
                        }
                    dialog.getCustomView().findViewById<View>(R.id.tv_ok)
                        .setOnClickListener {
                            dialog.dismiss()
                        }
                    dialog.show()
                }
            }
        }
    }

}
