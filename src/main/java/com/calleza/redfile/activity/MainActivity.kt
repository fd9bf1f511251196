/*
 * Runs the home screen of a file browser: it lists one folder in a three-column grid and adds a
 * horizontal path bar, a side drawer, a search bar, a sort popup and a multi-select mode. The
 * option bar in that mode starts encrypt and decrypt screens, opens rename and delete dialogs, and
 * shares a file. Each listing here goes through the presenter's writeFileText with the current
 * folder and search keyword. initData gives the presenter this activity as its view and an
 * event-bus subscription. Search and selection each hide the normal control bar and lock the
 * drawer closed; onBackPressed and several click branches undo them by hand. updatePathBar
 * dereferences pathList and pathAdapter, which initListeners creates, so initListeners must run
 * before initData reaches that call.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.gyf.immersionbar.ImmersionBar
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.FileInfoPresenter
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.MainEventHandler
import com.calleza.redfile.R
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import app.adapter.NavigationBarAdapter
import app.adapter.SearchableFileAdapter
import config.AppComponent
import com.calleza.redfile.databinding.ActivityMainBinding
import popup.CustomPopupWindow
import popup.PopupWindowBuilder
import app.crypto.FileUtils
import app.crypto.ConfigHolder
import app.crypto.ShareHelper
import app.crypto.ToastHolder
import view.MainView

class MainActivity : BaseActivity<FileInfoPresenter>(),
    MainView, View.OnClickListener {

    // 1-4: 按日期/名称/大小/类型升序，5-8: 同样顺序降序
    var sortType: Int = 1
    /**
     * Path-bar segments: entry 0 is the root path string and each later entry is one folder name
     * below it. pathAdapter is built over this list, and onBackPressed rebuilds the parent path
     * from the adapter's copy of these entries.
     */
    var pathList: ArrayList<String>? = null
    var pathAdapter: NavigationBarAdapter? = null
    /**
     * Grid adapter for the folder listing; it also holds the search keyword, the selection mode
     * and the checked state that the option buttons act on.
     */
    var fileListAdapter: SearchableFileAdapter? = null
    lateinit var binding: ActivityMainBinding
    /**
     * The folder on screen. reloadCurrentDir and onBackPressed dereference it with !!, so it has
     * to be set, as initData does, before the first resume.
     */
    var currentFileInfo: FileInfo? = null
    /**
     * Assigned only when the sort popup is opened. sortFileList dismisses it, so calling that
     * before the popup was ever shown would throw for an uninitialized lateinit.
     */
    lateinit var sortPopWindow: CustomPopupWindow
    /**
     * Set by the first back press that reaches the exit branch and cleared 2000 ms later; a second
     * press inside that window leaves the activity.
     */
    var exitPressedOnce = false
    /**
     * Passed with every listing request, so relisting after a rename or delete keeps the same
     * filter.
     */
    var searchKeyword = ""

    /**
     * Every other method reaches views through binding, so this inflation has to happen before any
     * of them run.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater) {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Wires the presenter, prepares three folders from MyApplication values and requests the first
     * listing.
     */
    override fun initData() {
        val fileInfoPresenter = FileInfoPresenter()
        presenter = fileInfoPresenter
        // view must be set before the next line, which reads it back with !! and casts it for use
        // as the presenter's activity.
        fileInfoPresenter.view = this
        fileInfoPresenter.disposables = CompositeDisposable()
        fileInfoPresenter.activity = fileInfoPresenter.view!! as BaseActivity<*>
        // Events from ConfigHolder's flowable are handed to a MainEventHandler that wraps this
        // same presenter.
        val disposable = ConfigHolder.toFlowable()
            .subscribe(Function1Consumer(MainEventHandler(fileInfoPresenter), 28))
        // The bus subscription is kept in the presenter's disposables alongside its other work.
        fileInfoPresenter.disposables!!.add(disposable)
        // 首先创建文件夹
        if (com.bumptech.glide.d.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Each of the three folders is created with mkdirs when missing, and only a newly
            // created folder is passed to scanMediaFile.
            val tokenDir = File(MyApplication.tokenValue)
            if (!tokenDir.exists()) {
                tokenDir.mkdirs()
                FileUtils.scanMediaFile(this, tokenDir)
            }
            val uidDir = File(MyApplication.uidValue)
            if (!uidDir.exists()) {
                uidDir.mkdirs()
                FileUtils.scanMediaFile(this, uidDir)
            }
            val regionDir = File(MyApplication.regionValue)
            if (!regionDir.exists()) {
                regionDir.mkdirs()
                FileUtils.scanMediaFile(this, regionDir)
            }
            // 已存在时清空其中的文件
            else {
                // Only the direct entries of the region folder are passed to deleteIfExists, one
                // at a time; the folder itself is kept.
                val files = regionDir.listFiles()
                for (file in files) {
                    FileUtils.deleteIfExists(File(file.path))
                }
            }
        }
        // The first listing starts at AppComponent's storage path, while the path bar's root is
        // uidValue. updatePathBar needs that path to equal uidValue or to contain it followed by a
        // separator.
        currentFileInfo = FileUtils.fileToFileInfo(File(AppComponent.getStoragePath()))
        updatePathBar(currentFileInfo!!, MyApplication.uidValue!!)
        presenter!!.writeFileText(currentFileInfo!!, searchKeyword)
    }

    /**
     * Builds both adapters and hooks every click source to either a listener object or this
     * activity's onClick.
     */
    override fun initListeners() {
        binding.dlMainRoot.addDrawerListener(
            app.callback.MainDrawerListener(this, 1)
        )
        // A transparent scrim leaves the content behind the open drawer undimmed.
        binding.dlMainRoot.setScrimColor(Color.TRANSPARENT)
        // The path bar starts hidden; onBackPressed walks up folders only while it is visible.
        binding.rlvNavigationBar.setVisibility(View.GONE)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rlvNavigationBar.setLayoutManager(layoutManager)
        pathList = ArrayList()
        // currentPath starts at uidValue, the same root that updatePathBar puts first in pathList.
        pathAdapter = NavigationBarAdapter(pathList!!).apply {
            currentPath = MyApplication.uidValue!!
        }
        // One MainFileClickListener class serves path-bar clicks, grid item clicks and child-view
        // clicks, each instance built with its own second argument.
        pathAdapter?.setOnItemClickListener(MainFileClickListener(this, 0))
        binding.rlvNavigationBar.setAdapter(pathAdapter)
        val gridLayoutManager = GridLayoutManager(this, 3)
        binding.rlvContent.setLayoutManager(gridLayoutManager)
        val fileAdapter = SearchableFileAdapter(R.layout.item_main, ArrayList())
        fileListAdapter = fileAdapter
        fileAdapter.setOnItemClickListener(MainFileClickListener(this, 1))
        // Only views registered here raise child clicks; these are the per-cell option icon and
        // checkbox, and both go to the child-click listener below.
        fileListAdapter?.addChildClickViewIds(R.id.iv_option)
        fileListAdapter?.addChildClickViewIds(R.id.cb_file)
        fileListAdapter?.setOnItemChildClickListener(MainFileClickListener(this, 2))
        // Check changes inside the adapter are reported to MainFileListener.
        fileListAdapter!!.setFileCheckedListenrer(MainFileListener(this))
        binding.rlvContent.setAdapter(fileListAdapter)
        binding.ivMenu.setOnClickListener(this)
        binding.ivAdd.setOnClickListener(this)
        binding.ivEmptyAdd.setOnClickListener(this)
        binding.ivSearch.setOnClickListener(this)
        binding.tvCancle.setOnClickListener(this)
        binding.llSelect.setOnClickListener(this)
        binding.tvSortType.setOnClickListener(this)
        binding.tvEdit.setOnClickListener(this)
        binding.tvOptionEnc.setOnClickListener(this)
        binding.tvOptionDec.setOnClickListener(this)
        binding.tvOptionRename.setOnClickListener(this)
        binding.tvOptionDelete.setOnClickListener(this)
        binding.tvOptionShare.setOnClickListener(this)
        // Typing in the search field is passed to SearchTextHandler.
        addTextWatcher(binding.tvSearch, SearchTextHandler(this))
    }

    /**
     * Back undoes one UI state at a time, in this priority: open drawer, path bar deeper than the
     * root, open search bar, selection mode, and then a two-press exit.
     */
    override fun onBackPressed() {
        if (binding.dlMainRoot.isDrawerOpen(GravityCompat.START)) {
            binding.dlMainRoot.closeDrawers()
        } else if (binding.rlvNavigationBar.getVisibility() == View.VISIBLE) {
            // Rebuilds the parent path by joining every segment but the last with the separator:
            // [root, "a", "b"] gives root + "/a", which is listed next. At the root (size 1) the
            // press is consumed and nothing changes.
            if (pathList!!.size > 1) {
                val stringBuilder = StringBuilder()
                for (i in 0..pathList!!.size - 2) {
                    if (i != pathList!!.size - 2)
                        stringBuilder.append(pathAdapter!!.data[i]).append(File.separatorChar)
                    else
                        stringBuilder.append(pathAdapter!!.data[i])
                }
                currentFileInfo = FileUtils.fileToFileInfo(File(stringBuilder.toString()))
                updatePathBar(currentFileInfo!!, MyApplication.uidValue!!)
                presenter!!.writeFileText(currentFileInfo!!, searchKeyword)
            }
        } else if (binding.llSearchBar.getVisibility() == View.VISIBLE) {
            // Closing search clears the field and the adapter keyword, hides the keyboard, brings
            // back the control bar and unlocks the drawer that opening search locked.
            binding.tvSearch.setText("")
            fileListAdapter?.keyword = null
            hideKeyboard()
            binding.rlControlBar.setVisibility(View.VISIBLE)
            binding.llSearchBar.setVisibility(View.GONE)
            binding.dlMainRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else if (fileListAdapter!!.selectionMode) {
            fileListAdapter?.setSelectionMode(false)
            updateOptionButtons(ArrayList())
            binding.ivMenu.setVisibility(View.VISIBLE)
            binding.ivAdd.setVisibility(View.VISIBLE)
            binding.ivSearch.setVisibility(View.VISIBLE)
            binding.llSelectOption.setVisibility(View.GONE)
            binding.llSelect.setVisibility(View.GONE)
            binding.cbSelectAll.setChecked(false)
            binding.tvSelectAll.text = getString(R.string.selected_all)
            binding.tvTitle.text = getString(R.string.app_name)
            binding.tvEdit.text = getString(R.string.str_edit)
            binding.tvEdit.setTextColor(
                resources.getColor(R.color.default_text_color)
            )
            binding.tvEdit.setBackground(null)
            binding.dlMainRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else if (!exitPressedOnce) {
            exitPressedOnce = true
            showToast("再次点击退出程序")
            // Handler() binds to the current thread's Looper, the main one here, so the reset runs
            // on the UI thread after 2000 ms.
            Handler().postDelayed({ exitPressedOnce = false }, 2000L)
        } else
            super.onBackPressed()
    }

    /**
     * Every resume relists the current folder with the current keyword, then calls the presenter's
     * activeAccount.
     */
    override fun onResume() {
        super.onResume()
        reloadCurrentDir()
        presenter!!.activeAccount()
    }

    /**
     * This lists the current folder again with the current search keyword. The path bar is not
     * touched. It runs on every resume and after rename or delete.
     */
    fun reloadCurrentDir() {
        currentFileInfo = FileUtils.fileToFileInfo(File(currentFileInfo!!.path))
        presenter!!.writeFileText(currentFileInfo!!, searchKeyword)
    }

    /**
     * Closes the drawer only when it is open; unlike onBackPressed, it never falls through to the
     * other UI states.
     */
    fun closeDrawer() {
        if (binding.dlMainRoot.isDrawerOpen(GravityCompat.START)) {
            binding.dlMainRoot.closeDrawers()
        }
    }

    /**
     * Makes both system bars transparent with dark icons; init() applies the settings made by the
     * calls before it.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            transparentNavigationBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            init()
        }
    }

    /**
     * Dispatches every click registered with this activity by view id; an id not listed has no
     * effect.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Opening the drawer while search is showing first tears the search bar down and
            // clears the adapter keyword.
            R.id.iv_menu -> {
                if (binding.dlMainRoot.isDrawerOpen(GravityCompat.START)) {
                    binding.dlMainRoot.closeDrawers()
                } else {
                    if (binding.llSearchBar.getVisibility() == View.VISIBLE) {
                        binding.tvSearch.setText("")
                        fileListAdapter!!.keyword = null
                        hideKeyboard()
                        binding.rlControlBar.setVisibility(View.VISIBLE)
                        binding.llSearchBar.setVisibility(View.GONE)
                    }
                    binding.dlMainRoot.openDrawer(GravityCompat.START)
                }
            }
            // Search swaps the control bar for the search bar, focuses the field, asks for the
            // soft keyboard and locks the drawer closed so a swipe cannot open it while searching.
            R.id.iv_search -> {
                binding.rlControlBar.setVisibility(View.GONE)
                binding.llSearchBar.setVisibility(View.VISIBLE)

                binding.tvSearch.let {
                    val inputManager = it.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    it.requestFocus()
                    inputManager.showSoftInput(it, 0)
                }
                binding.dlMainRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            R.id.tv_cancle -> {
                binding.tvSearch.setText("")
                fileListAdapter!!.keyword = null
                hideKeyboard()
                binding.rlControlBar.setVisibility(View.VISIBLE)
                binding.llSearchBar.setVisibility(View.GONE)
                binding.dlMainRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            // Select-all follows the adapter's isAllChecked: when all are checked it clears every
            // check and the label offers select-all again; otherwise it checks every item and the
            // label offers to clear.
            R.id.ll_select -> {
                if (fileListAdapter!!.data.isEmpty()) {
                    showToast("当前目录，没有文件")
                } else {
                    if (fileListAdapter!!.isAllChecked) {
                        fileListAdapter!!.selectAll(false)
                        binding.cbSelectAll.setChecked(false)
                        binding.tvSelectAll.setText(getString(R.string.selected_all))
                    } else {
                        fileListAdapter!!.selectAll(true)
                        binding.cbSelectAll.setChecked(true)
                        binding.tvSelectAll.setText(getString(R.string.selected_no_all))
                    }
                }
            }
            // The add screen is started first; the search bar and selection mode are then reset so
            // this screen is in its normal state on return.
            R.id.iv_empty_add, R.id.iv_add -> {
                startActivity(Intent(this, AddFilesEncDecActivity::class.java))
                if (binding.llSearchBar.getVisibility() == View.VISIBLE) {
                    binding.tvSearch.setText("")
                    fileListAdapter!!.keyword = null
                    hideKeyboard()
                    binding.rlControlBar.setVisibility(View.VISIBLE)
                    binding.llSearchBar.setVisibility(View.GONE)
                }
                if (fileListAdapter!!.selectionMode) {
                    fileListAdapter!!.setSelectionMode(false)
                    binding.ivMenu.setVisibility(View.VISIBLE)
                    binding.ivAdd.setVisibility(View.VISIBLE)
                    binding.ivSearch.setVisibility(View.VISIBLE)
                    binding.llSelectOption.setVisibility(View.GONE)
                    binding.llSelect.setVisibility(View.GONE)
                    binding.tvTitle.text = getString(R.string.app_name)
                    binding.tvEdit.text = getString(R.string.str_edit)
                    binding.tvEdit.setTextColor(
                        resources.getColor(R.color.default_text_color)
                    )
                    binding.tvEdit.setBackground(null)
                }
                binding.dlMainRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            // The popup is inflated fresh on each tap. Its entries get ToggleClickListener with 0
            // to 3 in date, name, size, kind order, and the entry matching sortType gets the up
            // icon for 1 to 4 or the down icon for 5 to 8.
            R.id.tv_sort_type -> {
                //创建布局容器
                val lv = LayoutInflater.from(this).inflate(R.layout.pop_view_sort_type, null)
                val rbDate = lv.findViewById<TextView>(R.id.rb_sort_date)
                val rbName = lv.findViewById<TextView>(R.id.rb_sort_name)
                val rbSize = lv.findViewById<TextView>(R.id.rb_sort_size)
                val rbKind = lv.findViewById<TextView>(R.id.rb_sort_kind)
                rbDate.setOnClickListener(ToggleClickListener(this, 0))
                rbName.setOnClickListener(ToggleClickListener(this, 1))
                rbSize.setOnClickListener(ToggleClickListener(this, 2))
                rbKind.setOnClickListener(ToggleClickListener(this, 3))
                when (sortType) {
                    1 -> rbDate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    2 -> rbName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    3 -> rbSize.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    4 -> rbKind.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    5 -> rbDate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                    6 -> rbName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                    7 -> rbSize.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                    8 -> rbKind.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                }

                //创建并显示popWindow
                val builder = PopupWindowBuilder(this)
                val popup = builder.customPopupWindow
                popup.contentView = lv
                popup.layoutId = -1
                popup.focusable = true
                popup.outsideTouchable = true
                sortPopWindow = builder.create()
                // Centres the popup under the sort label: a 300 px label and a 200 px popup give
                // xOff 150 - 100 = 50.
                val xOff = binding.tvSortType.width / 2 - sortPopWindow.width / 2
                // Converts 16 dp to pixels with rounding: density 2.75 gives 16 × 2.75 + 0.5 =
                // 44.5, truncated to 44.
                val yOff = (16 * resources.displayMetrics.density + 0.5).toInt()
                sortPopWindow.popupWindow?.showAsDropDown(binding.tvSortType, xOff, yOff)
            }
            // The branch depends on the selection mode as it was before the flip at the end.
            // Entering shows the option bar with a zero count and locks the drawer; leaving
            // restores the normal bar and disables all options.
            R.id.tv_edit -> {
                if (!fileListAdapter!!.selectionMode) {
                    binding.ivMenu.setVisibility(View.GONE)
                    binding.ivAdd.setVisibility(View.GONE)
                    binding.ivSearch.setVisibility(View.GONE)
                    binding.llSelectOption.setVisibility(View.VISIBLE)
                    binding.llSelect.setVisibility(View.VISIBLE)
                    binding.tvTitle.text = getString(R.string.home_select_file, 0)
                    binding.tvEdit.text = getString(R.string.finish)
                    binding.tvEdit.setTextColor(resources.getColor(R.color.white))
                    binding.tvEdit.setBackgroundResource(R.drawable.selector_btn_meun_bg_red)
                    binding.dlMainRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                } else {
                    binding.ivMenu.setVisibility(View.VISIBLE)
                    binding.ivAdd.setVisibility(View.VISIBLE)
                    binding.ivSearch.setVisibility(View.VISIBLE)
                    binding.llSelectOption.setVisibility(View.GONE)
                    binding.llSelect.setVisibility(View.GONE)
                    updateOptionButtons(ArrayList())
                    binding.cbSelectAll.setChecked(false)
                    binding.tvSelectAll.setText(getString(R.string.selected_all))
                    binding.cbSelectAll.setChecked(false)
                    binding.tvSelectAll.setText(getString(R.string.selected_all))
                    binding.tvTitle.text = getString(R.string.app_name)
                    binding.tvEdit.text = getString(R.string.str_edit)
                    binding.tvEdit.setTextColor(resources.getColor(R.color.default_text_color))
                    binding.tvEdit.setBackground(null)
                    binding.dlMainRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
                // Flipped last, after the views already match the new mode.
                fileListAdapter!!.setSelectionMode(!fileListAdapter!!.selectionMode)
            }
            // Encrypt sends the whole checked list under the key fileInfos. The other options use
            // only the first checked file, and updateOptionButtons enables decrypt, rename and
            // share only when exactly one file is checked.
            R.id.tv_option_enc -> {
                val fileInfos = fileListAdapter!!.getCheckedFiles()
                if (fileInfos.size > 0) {
                    val intent = Intent(this, EncFileStep1Activity::class.java)
                    intent.putParcelableArrayListExtra("fileInfos", fileInfos)
                    startActivity(intent)
                }
            }
            R.id.tv_option_dec -> {
                val fileInfos = fileListAdapter!!.getCheckedFiles()
                if (fileInfos.size > 0) {
                    val intent = Intent(this, DecFileStep1Activity::class.java)
                    // Sent as a single extra named fileInfo, not as a list.
                    intent.putExtra("fileInfo", fileInfos[0])
                    startActivity(intent)
                }
            }
            R.id.tv_option_rename -> {
                val fileInfos = fileListAdapter!!.getCheckedFiles()
                if (fileInfos.size > 0) {
                    showRenameDialog(fileInfos[0])
                }
            }
            R.id.tv_option_delete -> {
                val fileInfos = fileListAdapter!!.getCheckedFiles()
                if (fileInfos.size > 0) {
                    showDeleteDialog(fileInfos)
                }
            }
            R.id.tv_option_share -> {
                val fileInfos = fileListAdapter!!.getCheckedFiles()
                if (fileInfos.size > 0) {
                    // Sharing is handed the application context rather than this activity.
                    ShareHelper.shareFile(applicationContext, fileInfos[0])
                }
            }
        }
    }

    /**
     * Splits fileInfo.path into the root plus each folder below it. With root R and path R +
     * "/a/b", the substring starts after R and its separator, giving "a/b", so the bar shows [R,
     * "a", "b"]; a path equal to R gives just [R].
     */
    fun updatePathBar(fileInfo: FileInfo, ROOT_FILE_PATH: String) {
        pathList!!.clear()
        val path = fileInfo.path
        if (ROOT_FILE_PATH == path) {
            pathList!!.add(ROOT_FILE_PATH)
        } else {
            val subPath = path.substring(path.indexOf(ROOT_FILE_PATH) + ROOT_FILE_PATH.length + 1)
            val items = subPath.split(File.separatorChar)
            pathList!!.add(ROOT_FILE_PATH)
            for (item in items) {
                pathList!!.add(item)
            }
        }
        pathAdapter!!.setList(pathList!!)
        // Scrolls so the deepest segment is visible.
        binding.rlvNavigationBar.scrollToPosition(pathList!!.size - 1)
    }

    /**
     * Asks for a new name in a MaterialDialog and renames the file within its own folder.
     */
    fun showRenameDialog(editFileInfo: FileInfo) {
        val alertDialog = MaterialDialog(this)
        alertDialog.customView(R.layout.dialog_rename_file)
        val dialogView = alertDialog.getCustomView().findViewById<TextView>(R.id.tv_file_name)
        val newFileNameView = alertDialog.getCustomView().findViewById<EditText>(R.id.et_new_file_name)
        val oldFileName = editFileInfo.name
        dialogView.text = oldFileName
        alertDialog.getCustomView().findViewById<View>(R.id.tv_cancle).setOnClickListener(
            DismissDialogClickListener(alertDialog)
        )
        alertDialog.getCustomView().findViewById<View>(R.id.tv_ok).setOnClickListener {
            val newFileName = newFileNameView.text.toString()
            if (newFileName != oldFileName) {
                var path = editFileInfo.path
                // The folder prefix is the path minus the old name's length: "/r/a/doc.txt" less
                // "doc.txt" (7 chars) leaves "/r/a/". This relies on the path ending with the
                // name.
                val toIndex = path.length - oldFileName.length
                path = path.substring(0, toIndex)
                val oldFile = File(editFileInfo.path)
                // An empty entry makes this the folder itself, which exists, so it is reported as
                // a duplicate name.
                val renameFile = File(path + newFileName)
                // When the target exists or the rename fails the dialog stays open so the user can
                // try another name. Only a successful rename, or an unchanged name, dismisses it.
                if (renameFile.exists()) {
                    showToast("名称重复，修改失败")
                } else if (oldFile.renameTo(renameFile)) {
                    // The renamed file is passed to scanMediaFile before the list is reloaded.
                    FileUtils.scanMediaFile(this, renameFile)
                    reloadCurrentDir()
                    alertDialog.dismiss()
                } else {
                    showToast("修改失败")
                }
            } else {
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    /**
     * On confirm it deletes every given path, then relists once and closes; cancel only dismisses.
     */
    fun showDeleteDialog(filesList: ArrayList<FileInfo>) {
        val alertDialog = MaterialDialog(this)
        alertDialog.customView(R.layout.dialog_delete_file)
        alertDialog.getCustomView().findViewById<View>(R.id.tv_cancle)
            .setOnClickListener(DismissDialogClickListener(alertDialog))
        alertDialog.getCustomView().findViewById<View>(R.id.tv_ok).setOnClickListener {
            filesList.forEach {
                val file = File(it.path)
                FileUtils.deleteIfExists(file)
            }
            reloadCurrentDir()
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Sorts the adapter's own data in place and hands it back with setList; the cast needs that
     * data to be an ArrayList. sortPopWindow must already be set, which only opening the sort
     * popup does.
     */
    fun sortFileList() {
        sortPopWindow.dismiss()
        val list = fileListAdapter!!.data as ArrayList<FileInfo>
        applySort(list)
        fileListAdapter?.setList(list)
    }

    /**
     * Sorts by sortType in date, name, size, type order and updates the sort label to match.
     * Values 1 to 4 call the sort with false and show the up icon; 5 to 8 call it with true and
     * show the down icon. Any other value leaves both the list and the label unchanged.
     */
    fun applySort(list: ArrayList<FileInfo>) {
        when (sortType) {
            1 -> {
                FileUtils.sortByDate(list, false)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_date))
            }
            2 -> {
                FileUtils.sortByName(list, false)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_name))
            }
            3 -> {
                FileUtils.sortBySize(list, false)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_size))
            }
            4 -> {
                FileUtils.sortByType(list, false)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_type))
            }
            5 -> {
                FileUtils.sortByDate(list, true)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_date))
            }
            6 -> {
                FileUtils.sortByName(list, true)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_name))
            }
            7 -> {
                FileUtils.sortBySize(list, true)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_size))
            }
            8 -> {
                FileUtils.sortByType(list, true)
                binding.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                binding.tvSortType.setText(getString(R.string.sort_type))
            }
        }
    }

    /**
     * Enables option buttons for the checked set. None checked disables all. One checked allows
     * rename, delete and share, plus encrypt when its encryptType is 0 or decrypt otherwise.
     * Several checked allow delete, plus encrypt only when every file has encryptType 0; three
     * files with one encrypted leave only delete enabled.
     */
    fun updateOptionButtons(filesList: ArrayList<FileInfo>) {
        if (filesList.size == 0) {
            binding.tvOptionEnc.setEnabled(false)
            binding.tvOptionDec.setEnabled(false)
            binding.tvOptionRename.setEnabled(false)
            binding.tvOptionDelete.setEnabled(false)
            binding.tvOptionShare.setEnabled(false)
        } else if (filesList.size == 1) {
            val info = filesList[0]
            if (info.encryptType == 0) {
                binding.tvOptionEnc.setEnabled(true)
                binding.tvOptionDec.setEnabled(false)
            } else {
                binding.tvOptionEnc.setEnabled(false)
                binding.tvOptionDec.setEnabled(true)
            }
            binding.tvOptionRename.setEnabled(true)
            binding.tvOptionDelete.setEnabled(true)
            binding.tvOptionShare.setEnabled(true)
        } else {
            var flag = false
            // flag ends true if any file has a nonzero encryptType.
            filesList.forEach { if (it.encryptType != 0) flag = true }
            if (flag) {
                binding.tvOptionEnc.isEnabled = false
                binding.tvOptionDec.isEnabled = false
            } else {
                binding.tvOptionEnc.isEnabled = true
                binding.tvOptionDec.isEnabled = false
            }
            binding.tvOptionRename.isEnabled = false
            binding.tvOptionDelete.isEnabled = true
            binding.tvOptionShare.isEnabled = false
        }
    }

    /**
     * One Toast, built on the application context, is kept in ToastHolder and reused; each call
     * replaces its text and shows it again.
     */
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

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
