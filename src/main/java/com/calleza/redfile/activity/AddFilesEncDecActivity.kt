/*
 * Lets the user pick files to encrypt or decrypt across three tabbed pages and then starts the
 * first step of the chosen operation. inflateBinding builds the binding and sets the content view.
 * initView needs that to have run, because it reads binding, titleBinding and findViewById to wire
 * the pager, tabs and selected-file list. Picks are kept in four per-category lists;
 * updateSelectedFiles merges them into selectedAllFile, which backs the adapter, and sets every
 * page's display mode. The encrypt button then sends only entries flagged isEncDecPre to the next
 * activity.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.emoji2.text.x_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.adapter.SelectedFileAdapter
import com.google.android.material.tabs.TabLayout
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import base.BaseFragment
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.AddFilesPresenter
import com.calleza.redfile.presenter.EncDecEventHandler
import com.calleza.redfile.presenter.FunctionConsumer
import com.calleza.redfile.fragment.ImageFragment
import com.calleza.redfile.fragment.VideoFragment
import com.calleza.redfile.fragment.AddLocalFragment
import com.calleza.redfile.widget.MaxHeightView
import com.calleza.redfile.R
import permission.StoragePermissions
import contract.AddFilesView
import com.calleza.redfile.databinding.ActivityAddFileEncDecBinding
import permission.PermissionResultListener
import tablayout.TabLayoutPageListener
import util.AcctStatusProvider
import app.crypto.ConfigHolder
import app.crypto.FileUtils
import app.crypto.ToastHolder

import io.reactivex.disposables.CompositeDisposable
import com.afollestad.materialdialogs.customview.getCustomView

class AddFilesEncDecActivity : BaseActivity<AddFilesPresenter>(),AddFilesView,View.OnClickListener,PermissionResultListener{

    /**
     * Assigned in inflateBinding; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAddFileEncDecBinding
    /**
     * Built from the same root view in inflateBinding; initView casts its e to TextView and its c
     * to ImageView, so both must be those view types.
     */
    lateinit var titleBinding: x_2
    /**
     * Created in initView over selectedAllFile and null before then; updateSelectedFiles and
     * updateSelectedInfo-driven paths use it with !!, so they must not run before initView.
     */
    var fileAdapter: SelectedFileAdapter? = null
    /**
     * Filled in initView in page order image, video, local; every loop over it casts each entry to
     * BaseFragment, so any page added here must extend BaseFragment.
     */
    var fragments: ArrayList<Fragment>? = null
    /**
     * Set to the first page in initView; onBackPressed chooses its behaviour from this value's
     * type.
     */
    var currentFragment: Fragment? = null

    private val acctStatus: Boolean by kotlin.text.p_2.Q(AcctStatusProvider)

    /**
     * Indexed by tab position in createTabView, so valid positions are 0 to 2.
     */
    private val tabTitles = arrayOf("图片", "视频", "密鸽")

    /**
     * Rebuilt from scratch by updateSelectedFiles in the order images, videos, encrypted files,
     * other files; for example two images and one video give three entries with the images first.
     */
    val selectedAllFile = ArrayList<FileInfo>()

    /**
     * updateSelectedFiles only reads these four lists and the cancel button clears them; their
     * contents decide what selectedAllFile holds.
     */
    val selectedImages = ArrayList<FileInfo>()
    val selectedVideos = ArrayList<FileInfo>()
    val selectedEncFiles = ArrayList<FileInfo>()
    val selectedOtherFiles = ArrayList<FileInfo>()



    /**
     * Each lookup below stores its id in missingId before it runs, so when a lookup gives null the
     * exception names the first view that failed. For example, if the tv_encrypt lookup gives
     * null, missingId is R.id.tv_encrypt and the message carries that id's resource name.
     * iv_collection_tag and rlv_files are checked but not passed to the binding.
     */
    override fun inflateBinding(mInflater: LayoutInflater) {
        val view = mInflater.inflate(R.layout.activity_add_file_enc_dec, null, false)
        // 依次查找布局中必需的控件，缺少时抛出异常
        var missingId = R.id.iv_collection_tag
        if ((com.bumptech.glide.d.u(view, R.id.iv_collection_tag) as ImageView?) != null) {
            missingId = R.id.ll_collction_files
            val llCollctionFiles = com.bumptech.glide.d.u(view, R.id.ll_collction_files) as LinearLayout?
            if (llCollctionFiles != null) {
                missingId = R.id.ll_list_file
                val llListFile = com.bumptech.glide.d.u(view, R.id.ll_list_file) as LinearLayout?
                if (llListFile != null) {
                    missingId = R.id.mhv_pop
                    val mhvPop = com.bumptech.glide.d.u(view, R.id.mhv_pop) as MaxHeightView?
                    if (mhvPop != null) {
                        missingId = R.id.rlv_files
                        if ((com.bumptech.glide.d.u(view, R.id.rlv_files) as RecyclerView?) != null) {
                            missingId = R.id.tab_layout
                            val tabLayout = com.bumptech.glide.d.u(view, R.id.tab_layout) as TabLayout?
                            if (tabLayout != null) {
                                missingId = R.id.tv_cancle
                                val tvCancle = com.bumptech.glide.d.u(view, R.id.tv_cancle) as TextView?
                                if (tvCancle != null) {
                                    missingId = R.id.tv_collection_count
                                    val tvCollectionCount = com.bumptech.glide.d.u(view, R.id.tv_collection_count) as TextView?
                                    if (tvCollectionCount != null) {
                                        missingId = R.id.tv_encrypt
                                        val tvEncrypt = com.bumptech.glide.d.u(view, R.id.tv_encrypt) as TextView?
                                        if (tvEncrypt != null) {
                                            missingId = R.id.tv_files_size
                                            val tvFilesSize = com.bumptech.glide.d.u(view, R.id.tv_files_size) as TextView?
                                            if (tvFilesSize != null) {
                                                missingId = R.id.v_bg_trans
                                                val vBgTrans = com.bumptech.glide.d.u<View>(view, R.id.v_bg_trans)
                                                if (vBgTrans != null) {
                                                    missingId = R.id.vp_content
                                                    val vpContent = com.bumptech.glide.d.u(view, R.id.vp_content) as ViewPager?
                                                    if (vpContent != null) {
                                                        // The layout root must be a LinearLayout, since the
                                                        // binding constructor takes one; any other root type
                                                        // throws ClassCastException here.
                                                        val root = view as LinearLayout
                                                        binding = ActivityAddFileEncDecBinding(root, llCollctionFiles, llListFile,
                                                            mhvPop, tabLayout, tvCancle, tvCollectionCount, tvEncrypt,
                                                            tvFilesSize, vBgTrans, vpContent)
                                                        // titleBinding is built from the same root, so the
                                                        // title views live inside this activity's own
                                                        // layout.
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
                }
            }
        }
        // Reached only when one lookup gave null; getResourceName turns the stored id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Must run after inflateBinding, since every view it touches comes from binding, titleBinding
     * or the content view set there.
     */
    override fun initView() { // 设置标题
        (titleBinding.e as TextView).text = getString(R.string.selected_file_encrypt)
        (titleBinding.c as ImageView).setOnClickListener(this)// 初始化Fragments
        fragments = ArrayList()
        fragments!!.add(ImageFragment())
        fragments!!.add(VideoFragment())
        fragments!!.add(AddLocalFragment())
        // 设置ViewPager
        val tabSelectedListener = TabSelectedHandler(this)
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
        val onPageChangeListener = TabLayoutPageListener(binding.tabLayout)
        binding.vpContent.addOnPageChangeListener(onPageChangeListener)
        // A second page-change listener is added to the same pager; both are notified on each page
        // change, in the order they were added.
        val pageChangeHandler = AddFilesPageListener(this)
        binding.vpContent.addOnPageChangeListener(pageChangeHandler)
        // With three pages, a limit of 3 keeps every created page's fragment alive in the pager
        // rather than destroying it when it scrolls off screen.
        binding.vpContent.offscreenPageLimit = 3
        binding.vpContent.adapter = TabPagerAdapter(supportFragmentManager, fragments!!)// 关联TabLayout
        // setupWithViewPager removes and recreates all tabs from the adapter, so custom tab views
        // must be set after this call or they would be lost.
        binding.tabLayout.setupWithViewPager(binding.vpContent)
        //获取每一个的tab
        val left = binding.tabLayout.getTabAt(0)
        val center = binding.tabLayout.getTabAt(1)
        val right = binding.tabLayout.getTabAt(2)
        // 为TAB设置自定义视图
        if (left != null) {
            left.customView = createTabView(0)
        }
        if (center != null) {
            center.customView = createTabView(1)
        }
        if (right != null) {
            right.customView = createTabView(2)
        }
        // Works because inflateBinding already set the root as content view.
        val recyclerView = findViewById<RecyclerView>(R.id.rlv_files)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // The adapter is given selectedAllFile itself, the same list that updateSelectedFiles
        // clears and refills.
        fileAdapter = SelectedFileAdapter(R.layout.item_selected_file, selectedAllFile)
        fileAdapter!!.setFileCheckedListenrer(com.google.gson.internal.f_2(2, this))
        recyclerView.adapter = fileAdapter
        // 设置初始显示的Fragment
        currentFragment = fragments!![0] // 默认显示第一个Fragment
        binding.tvCancle.setOnClickListener(this)
        binding.tvEncrypt.setOnClickListener(this)
        binding.llListFile.setOnClickListener(this)
        binding.vBgTrans.setOnClickListener(this)
    }

    /**
     * Creates the presenter, links it back to this view, and adds the ConfigHolder subscription to
     * the presenter's disposables so it can be disposed with them.
     */
    override fun initData() {
        val addFilesPresenter = AddFilesPresenter()
        presenter = addFilesPresenter
        addFilesPresenter.view = this
        addFilesPresenter.disposables = CompositeDisposable()
        addFilesPresenter.disposables!!.add(
            ConfigHolder
                .toFlowable()
                .subscribe(FunctionConsumer(EncDecEventHandler(addFilesPresenter), 27))
        )
        //判断读写权限 如果没有，必须开启读写权限
        if (!com.bumptech.glide.d.hasPermissions(this, *StoragePermissions.storagePermissions)) {
            // Shown only when storage permissions are missing; its cancel view just dismisses the
            // dialog, while its ok view is handled by DialogClickHandler with this activity.
            val dialog = com.afollestad.materialdialogs.MaterialDialog(this)
            android.support.v4.media.a_2.c(R.layout.dialog_permission_media, dialog, dialog, R.id.tv_cancle)
                .setOnClickListener(DismissDialogClickListener(dialog))
            dialog.getCustomView().findViewById<View>(R.id.tv_ok)
                .setOnClickListener(DialogClickHandler(this, 0, dialog))
            dialog.show()
        }


    }


    override fun initImmersionBar() {
        val mImmersionBar = com.gyf.immersionbar.r_2.a.a(this)
        mImmersionBar.o()
        mImmersionBar.n()
        mImmersionBar.h()
        mImmersionBar.i()
        mImmersionBar.f()
    }

    /**
     * Picks a left, center or right tab layout by position so the end tabs can look different; any
     * other position falls back to the center layout but still indexes tabTitles, so positions
     * beyond 2 throw.
     */
    fun createTabView(position: Int): View {
        val inflater = LayoutInflater.from(this)
        val customView: View

        when (position) {
            0 -> {
                customView = inflater.inflate(R.layout.tab_item_view_left, null)
                val textView = customView.findViewById<TextView>(R.id.tab_text)
                textView.text = tabTitles[position]
            }
            1 -> {
                customView = inflater.inflate(R.layout.tab_item_view_center, null)
                val textView = customView.findViewById<TextView>(R.id.tab_text)
                textView.text = tabTitles[position]
            }
            2 -> {
                customView = inflater.inflate(R.layout.tab_item_view_right, null)
                val textView = customView.findViewById<TextView>(R.id.tab_text)
                textView.text = tabTitles[position]
            }
            else -> {
                customView = inflater.inflate(R.layout.tab_item_view_center, null)
                val textView = customView.findViewById<TextView>(R.id.tab_text)
                textView.text = tabTitles[position]
            }
        }
        return customView
    }

    /**
     * If any permission was permanently denied, asking again cannot show the system prompt, so a
     * toast is shown and the activity finishes 200 ms later on the UI thread; otherwise the
     * request is made again.
     */
    override fun onPermissionsDenied(perms: List<String>) { // 用户拒绝权限后的处理
        if (com.bumptech.glide.d.somePermissionPermanentlyDenied(this, perms)) {
            showToast("密鸽需要获取读写存储权限,请设置")
            window.decorView.postDelayed({ finish() }, 200)
        } else {
            showToast(getString(R.string.permission_error))
            com.bumptech.glide.d.requestPermissions(this, getString(R.string.permission_request_storage), *StoragePermissions.storagePermissions)
        }
    }

    // 复用同一个Toast显示提示文字
    private fun showToast(text: String) {
        val toast = ToastHolder.toast
        if (toast != null) {
            toast.setText(text)
        } else {
            val newToast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast = newToast
            newToast.setText(text)
        }
        ToastHolder.toast!!.show()
    }

    /**
     * On pages other than images and videos, back calls the fragment's onPause and the activity
     * stays open; that fragment must be a BaseFragment or the cast throws.
     */
    override fun onBackPressed() { // 图片和视频页直接返回，其余页面交给fragment处理
        val fragment = currentFragment
        if (fragment != null) {
            if (fragment is ImageFragment) {
                super.onBackPressed()
            } else if (fragment is VideoFragment) {
                super.onBackPressed()
            } else {
                (fragment as BaseFragment<*>).onFragmentPause()
            }
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The mode comes from the first entry only. An encryptType of 0 gives the encrypt label and
     * mode 1, and any other value gives the decrypt label and mode -1. For example, if the first
     * entry is an image with type 0 and a later one has type 1, the button still reads encrypt. An
     * empty selection hides the bar and sets mode 0, but it leaves the adapter and the count texts
     * unchanged.
     */
    fun updateSelectedFiles() {
        selectedAllFile.clear()
        // 合并各类选中的文件
        if (selectedImages.size > 0) {
            selectedAllFile.addAll(selectedImages)
        }
        if (selectedVideos.size > 0) {
            selectedAllFile.addAll(selectedVideos)
        }
        if (selectedEncFiles.size > 0) {
            selectedAllFile.addAll(selectedEncFiles)
        }
        if (selectedOtherFiles.size > 0) {
            selectedAllFile.addAll(selectedOtherFiles)
        }
        if (selectedAllFile.size > 0) { // 根据文件类型设置按钮文本
            val encryptType = selectedAllFile[0].encryptType
            val isEncryptMode = encryptType == 0
            val displayMode = if (isEncryptMode) 1 else -1
            if (isEncryptMode) {
                val encryptText = getString(R.string.str_encrypt)
                binding.tvEncrypt.text = encryptText
            } else {
                val decryptText = getString(R.string.str_decrypt)
                binding.tvEncrypt.text = decryptText
            }
            // 更新所有fragment的状态
            for (fragment in fragments!!) {
                (fragment as BaseFragment<*>).setDisplayMode(displayMode)
            }
            // 显示底部操作栏
            binding.llCollctionFiles.visibility = View.VISIBLE
            // 更新适配器数据
            fileAdapter!!.setList(selectedAllFile)
            // 更新计数信息
            updateSelectedInfo()
        } else { // 隐藏操作栏
            binding.llCollctionFiles.visibility = View.GONE

            // 无文件时的默认状态
            for (fragment in fragments!!) {
                (fragment as BaseFragment<*>).setDisplayMode(0)
            }
        }
    }

    /**
     * Counts and sizes only the entries flagged isEncDecPre, not every selected file. For example,
     * files of 1024, 2048 and 4096 bytes where only the first two are flagged show a count of 2
     * and a size formatted from 3072.
     */
    fun updateSelectedInfo() {
        val list = ArrayList<FileInfo>()
        var totalSize: Long = 0
        for (fileInfo in selectedAllFile) {
            if (fileInfo.isEncDecPre) {
                totalSize += fileInfo.size
                list.add(fileInfo)
            }
        }
        binding.tvCollectionCount.text = list.size.toString()
        binding.tvFilesSize.text = FileUtils.formatFileSize(totalSize)
    }

    override fun onFilesLoaded(files: ArrayList<FileInfo>) {

    }

    /**
     * Any request code that comes back with RESULT_OK triggers a new permission check, and the
     * request is made again if storage permissions are still missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (!com.bumptech.glide.d.hasPermissions(this, *StoragePermissions.storagePermissions)) {
                com.bumptech.glide.d.requestPermissions(this, getString(R.string.permission_request_storage), *StoragePermissions.storagePermissions)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the result to the permission helper with this activity as listener, so a denial
        // reaches onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 将结果交给权限回调处理
        com.bumptech.glide.d.onRequestPermissionsResult(requestCode, permissions, grantResults, this)


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }

            // Hides the bottom bar, the pop-up list and its backdrop, and clears every page's
            // selection along with all five lists.
            R.id.tv_cancle -> {
                binding.vBgTrans.visibility = View.GONE
                binding.llCollctionFiles.visibility = View.GONE //隐藏底部文件操作栏
                binding.mhvPop.visibility = View.GONE //隐藏文件列表弹窗
                //清除选中的文件
                for (fragment in fragments!!) {
                    (fragment as BaseFragment<*>).clearSelection()
                }
                selectedImages.clear()
                selectedVideos.clear()
                selectedEncFiles.clear()
                selectedOtherFiles.clear()
                selectedAllFile.clear()
            }

            // Reads the adapter's current data rather than selectedAllFile and keeps only entries
            // flagged isEncDecPre; with none flagged it shows a toast and stops.
            R.id.tv_encrypt -> {
                var selectedFiles: ArrayList<FileInfo>? = null
                val adapter = fileAdapter
                if (adapter != null) {
                    selectedFiles = ArrayList()
                    for (fileInfo in adapter.data) {
                        if (fileInfo.isEncDecPre) {
                            selectedFiles.add(fileInfo)
                        }
                    }
                }
                if (selectedFiles == null || selectedFiles.size == 0) {
                    val noteText = getString(R.string.str_please_selecte_file)
                    showToast(noteText)
                    return
                }
                //如果只选中一个文件，先判断是加密还是解密
                if (selectedFiles.size == 1) {
                    val fileInfo = selectedFiles[0]
                    // 加密模式下跳转到加密步骤1
                    if (fileInfo.encryptType == 0) {
                        val intent = Intent(this, EncFileStep1Activity::class.java)
                        intent.putParcelableArrayListExtra("fileInfos", selectedFiles)
                        startActivity(intent)
                    } else {
                        // 解密模式下跳转到解密步骤1
                        val intent = Intent(this, DecFileStep1Activity::class.java)
                        intent.putExtra("fileInfo", fileInfo)
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent(this, EncFileStep1Activity::class.java)
                    intent.putParcelableArrayListExtra("fileInfos", selectedFiles)
                    startActivity(intent)
                }
            }

            // Toggles the pop-up file list and its translucent backdrop together, so they are
            // always both shown or both hidden.
            R.id.ll_list_file -> {
                if (binding.mhvPop.visibility == View.VISIBLE) { //隐藏文档文件列表
                    binding.mhvPop.visibility = View.GONE
                    binding.vBgTrans.visibility = View.GONE
                } else { //显示文档文件列表
                    binding.mhvPop.visibility = View.VISIBLE
                    binding.vBgTrans.visibility = View.VISIBLE
                }
            }

            // Tapping the backdrop closes the pop-up list, the same as the second tap on
            // ll_list_file.
            R.id.v_bg_trans -> {
                binding.mhvPop.visibility = View.GONE
                binding.vBgTrans.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
