/*
 * Lets the user browse local storage folder by folder in a three-column grid, tick files, and
 * merge those ticks into the host AddFilesEncDecActivity's selectedOtherFiles list. createView
 * builds the FileListBinding by hand, initViews wires the breadcrumb adapter and the file grid
 * adapter, and initPresenter creates the FileSearchPresenter and triggers the first loadFiles.
 * Browsing state is shared across three fields: currentPath (breadcrumb root), currentFile (folder
 * being listed) and pathSegments, which updatePathNavigation rebuilds and onFragmentPause walks
 * back one level. Sorting is keyed by sortType 1–8, where 1–4 pass false and 5–8 pass true to the
 * FileUtils sort for date, name, size and type.
 */
package com.calleza.redfile.fragment

import android.content.Context
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileListAdapter
import app.adapter.NavigationBarAdapter
import app.crypto.FileUtils
import app.crypto.ToastHolder
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.FileSearchPresenter
import com.calleza.redfile.widget.RecyclerFooterView
import com.calleza.redfile.R
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import me.jessyan.autosize.utils.ScreenUtils
import com.calleza.redfile.databinding.FileListBinding
import config.PathUtils
import base.BaseFragment
import popup.CustomPopupWindow
import popup.PopupWindowBuilder
import base.TextWatcherAdapter

/**
 * Also acts as the click listener for the search icon, cancel text, disk type label and sort type
 * label, dispatching on view id in onClick.
 */
class AddLocalFragment : BaseFragment<FileSearchPresenter>(), View.OnClickListener {
    /**
     * Assigned only in createView and cleared in releaseBinding; every other method dereferences
     * it with !!, so they must run between those two calls.
     */
    var binding: FileListBinding? = null
    var fileAdapter: FileListAdapter? = null
    var navigationAdapter: NavigationBarAdapter? = null

    /**
     * The folder whose contents the presenter is asked to list; it is always passed to search
     * together with the activity's selection and searchText.
     */
    var currentFile:FileInfo?=null
    /**
     * Both popups are lateinit and assigned only when their popup is opened, so applySort, which
     * dismisses sortPopWindow, throws UninitializedPropertyAccessException if the sort popup was
     * never shown.
     */
    lateinit var diskTypePopWindow: CustomPopupWindow
    lateinit var sortPopWindow: CustomPopupWindow

    /**
     * Values i and i+4 share a key (1/5 date, 2/6 name, 3/7 size, 4/8 type) and differ in the flag
     * and arrow icon; for example 6 gives sortByName(list, true) with the down icon. A value
     * outside 1–8 matches no branch and leaves list and label unchanged.
     */
    var sortType = 1
    /**
     * Breadcrumb root and always entry 0 of pathSegments; starts as the external storage
     * directory.
     */
    var currentPath  = ""
    /**
     * Keyword handed to every presenter search; empty means no keyword.
     */
    var searchText = ""

    /**
     * pathSegments must exist before NavigationBarAdapter is built, because the adapter is given
     * the same list that updatePathNavigation later clears and refills.
     */
    override fun initViews() {
        currentPath = Environment.getExternalStorageDirectory().absolutePath
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the breadcrumbs scroll sideways.
        binding!!.rlvNavigationBar.layoutManager = LinearLayoutManager(mContext, 0, false)
        pathSegments = ArrayList()
        navigationAdapter = NavigationBarAdapter(pathSegments!!)
        navigationAdapter!!.currentPath=currentPath
        navigationAdapter!!.setOnItemClickListener(FolderItemClickListener(this,0))
        binding!!.rlvNavigationBar.adapter = navigationAdapter


        binding!!.rlvContent.layoutManager = GridLayoutManager(mContext, 3)

        fileAdapter = FileListAdapter(R.layout.item_local, ArrayList<FileInfo>())
        fileAdapter!!.setOnItemClickListener(FolderItemClickListener(this,1))
        // The cast means this fragment only works inside AddFilesEncDecActivity; any other host
        // makes this listener throw ClassCastException.
        fileAdapter!!.setFileCheckedListenrer {
            val vc = requireActivity() as AddFilesEncDecActivity

            // Each entry of the folder shown leaves the activity's selection and comes back when
            // checked, so checks made in other folders stay.
            (fileAdapter!!.data as MutableList<FileInfo>).forEach {
                // Matching by path rather than by object also drops an older FileInfo for the same
                // file, so a path never appears twice in the selection.
                vc.selectedOtherFiles.removeAll { f -> f.path == it.path }
                if (it.isCheck) {
                    vc.selectedOtherFiles.add(it)
                }
            }
            // Runs once after the whole shown list has been merged, not once per entry.
            vc.updateSelectedFiles()
        }
        // The footer sits after the last file item in the grid.
        val footView = RecyclerFooterView(mContext!!)
        fileAdapter!!.addFooterView(footView)
        binding!!.rlvContent.adapter = fileAdapter

        binding!!.ivSearch.setOnClickListener(this)
        binding!!.tvDiskType.setOnClickListener(this)
        binding!!.tvSortType.setOnClickListener(this)
        binding!!.tvCancle.setOnClickListener(this)

        val editText = binding!!.tvSearch
        // Each edit of the search field goes through the watcher to KeywordSearchAction.
        editText.addTextChangedListener(TextWatcherAdapter(KeywordSearchAction(this), 1))
    }

    /**
     * fragment is set before context because context is read through fragment!!; loadFiles at the
     * end needs pathSegments, navigationAdapter and binding, so initViews must already have run.
     */
    override fun initPresenter() {
        presenter = FileSearchPresenter().apply {
            fragment =  this@AddLocalFragment
            disposables= CompositeDisposable()
            context=fragment!!.requireContext()
        }
        loadFiles()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LinearLayout {
       // Returns the root from inside the run block on success; falling out of the block means
       // some lookup gave null and leads to the throw below.
       val view = inflater.inflate(R.layout.fragment_add_local, container, false)
        // Every child view is required; the first one that is missing is reported by its resource name
        var missingId = R.id.iv_no_file
        // The label lets each "?: return@bind" leave only this block, not createView, so control
        // reaches the throw with missingId still naming the id whose lookup failed; for example a
        // null for rl_control_bar leaves missingId at R.id.rl_control_bar.
        run bind@{
            val ivNoFile = com.bumptech.glide.d.u(view, R.id.iv_no_file) as ImageView? ?: return@bind
            missingId = R.id.iv_search
            val ivSearch = com.bumptech.glide.d.u(view, R.id.iv_search) as ImageView? ?: return@bind
            missingId = R.id.ll_no_file
            val llNoFile = com.bumptech.glide.d.u(view, R.id.ll_no_file) as LinearLayout? ?: return@bind
            missingId = R.id.ll_search_bar
            val llSearchBar = com.bumptech.glide.d.u(view, R.id.ll_search_bar) as LinearLayout? ?: return@bind
            missingId = R.id.rl_control_bar
            val rlControlBar = com.bumptech.glide.d.u(view, R.id.rl_control_bar) as RelativeLayout? ?: return@bind
            missingId = R.id.rlv_content
            val rlvContent = com.bumptech.glide.d.u(view, R.id.rlv_content) as RecyclerView? ?: return@bind
            missingId = R.id.rlv_navigation_bar
            val rlvNavigationBar = com.bumptech.glide.d.u(view, R.id.rlv_navigation_bar) as RecyclerView? ?: return@bind
            missingId = R.id.tv_cancle
            val tvCancle = com.bumptech.glide.d.u(view, R.id.tv_cancle) as TextView? ?: return@bind
            missingId = R.id.tv_disk_type
            val tvDiskType = com.bumptech.glide.d.u(view, R.id.tv_disk_type) as TextView? ?: return@bind
            missingId = R.id.tv_search
            val tvSearch = com.bumptech.glide.d.u(view, R.id.tv_search) as EditText? ?: return@bind
            missingId = R.id.tv_sort_type
            val tvSortType = com.bumptech.glide.d.u(view, R.id.tv_sort_type) as TextView? ?: return@bind

            // Assumes the root of fragment_add_local is a LinearLayout; any other root throws
            // ClassCastException here.
            val root = view as LinearLayout
            binding  = FileListBinding(
                root,
                llNoFile,
                llSearchBar,
                ivNoFile,
                ivSearch,
                rlControlBar,
                rlvContent,
                rlvNavigationBar,
                tvCancle,
                tvDiskType,
                tvSortType,
                tvSearch
            )
            // A non-local return out of the inline run lambda, ending createView itself.
            return root
        }
        // Reached only when one of the eleven lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }


    /**
     * After this, any method that touches binding throws NullPointerException until createView
     * runs again.
     */
    override fun releaseBinding(){
        binding = null
    }
    override fun loadFiles(){
        // Resets the folder to the breadcrumb root currentPath (the storage root or the SD card),
        // so updatePathNavigation yields the single root entry.
        currentFile = currentPath.let { FileUtils.fileToFileInfo(File(it)) }
        currentPath = currentFile!!.path

        updatePathNavigation(currentFile!!, currentPath)
        // The presenter receives the activity's current selection along with the folder and the
        // keyword.
        presenter!!.search((requireActivity() as AddFilesEncDecActivity).selectedOtherFiles,currentFile!!,searchText)
    }
    /**
     * Rebinds the whole grid only when the mode actually changes, so repeated calls with the same
     * mode cost nothing.
     */
    override fun setDisplayMode(mode: Int) {
        if (fileAdapter!!.selectMode != mode) {
            fileAdapter!!.selectMode = mode
            fileAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Unticks and resets every shown entry and forces select mode 0; the activity's
     * selectedOtherFiles list is not touched here.
     */
    override fun clearSelection() {
        val list = fileAdapter!!.data as MutableList<FileInfo>
        list.forEach { it->
            it.isCheck=false
            it.isEncDecPre=true
        }
        fileAdapter!!.selectMode = 0
        fileAdapter!!.notifyDataSetChanged()
    }

    /**
     * Acts as one step back: at a nested folder it lists the parent, and at the root (one segment)
     * it finishes the host activity.
     */
    override fun onFragmentPause(){
        if(pathSegments!!.size>1) {

            val sp = File.separator
            val build=StringBuilder()
            // Joins all segments but the last with the separator; for [/storage/emulated/0, DCIM,
            // Camera] the loop covers indexes 0 and 1 and builds /storage/emulated/0/DCIM. Entries
            // are read from navigationAdapter.data while the count comes from pathSegments, which
            // match because updatePathNavigation passes pathSegments to setList.
            for (i in 0 until pathSegments!!.size-1) {
                // The last kept segment gets no trailing separator.
                if(i==pathSegments!!.size -2){
                    build.append(navigationAdapter!!.data[i])
                }else{
                    build.append(navigationAdapter!!.data[i]).append(sp)
                }

            }
            currentFile= FileUtils.fileToFileInfo(File(build.toString()))
            updatePathNavigation(currentFile!!, currentPath)
            presenter!!.search((requireActivity() as AddFilesEncDecActivity).selectedOtherFiles,currentFile!!,searchText)

        }else{
             (requireActivity() as AddFilesEncDecActivity).finish()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_search -> {
                // 搜索
                binding!!.rlControlBar.visibility = View.GONE
                binding!!.llSearchBar.visibility = View.VISIBLE
                binding!!.tvSearch.also {
                    // The input method manager is fetched once and then reused by both search
                    // branches.
                    if (inputMethodManager == null) {
                        inputMethodManager = it.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    }
                    it.requestFocus()
                    inputMethodManager!!.showSoftInput(it, 0)
                }
            }
            R.id.tv_cancle -> {
                // 取消搜索
                binding!!.tvSearch.apply {
                    // Setting empty text also passes through the text watcher added in initViews.
                    setText("")
                }
                fileAdapter!!.searchKeyword=null

                if (inputMethodManager == null) {
                    inputMethodManager = mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                }
                // The keyboard is hidden only when some view has focus and has a window token to
                // hide from.
                val currentFocusView = mContext!!.currentFocus
                if (currentFocusView != null && inputMethodManager != null) {
                    val windowToken: IBinder? = currentFocusView.windowToken
                    if (windowToken != null) {
                        inputMethodManager!!.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }

                binding!!.rlControlBar.visibility = View.VISIBLE
                binding!!.llSearchBar.visibility = View.GONE
            }
            R.id.tv_disk_type -> {
                //磁盘类型 - 弹框
                val diskTypeView = LayoutInflater.from(mContext).inflate(R.layout.view_disk_type, null)
                val diskTypeLocal = diskTypeView.findViewById<TextView>(R.id.tv_disk_local)
                val vLine = diskTypeView.findViewById<View>(R.id.v_line)
                val diskTypeSDCard = diskTypeView.findViewById<TextView>(R.id.tv_disk_sdcard)

                val hostActivity = mContext!!
                // The SD card option and its divider show only when external storage is mounted
                // and getSdCardPath gives a non-empty path that exists and is readable; every
                // other case hides both.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    val sd = ToastHolder.getSdCardPath(hostActivity)
                    val sdStorage = if (TextUtils.isEmpty(sd)) null else File(sd) // 判断sd卡是否存在
                    if (sdStorage != null && sdStorage.exists() && sdStorage.canRead()) {
                        vLine.visibility = View.VISIBLE
                        diskTypeSDCard.visibility = View.VISIBLE
                    } else {
                        vLine.visibility = View.GONE
                        diskTypeSDCard.visibility = View.GONE
                    }
                } else {
                    vLine.visibility = View.GONE
                    diskTypeSDCard.visibility = View.GONE
                }
                // Codes 4 and 5 go to DiskTypeClickListener for the local and SD card choices.
                diskTypeLocal.setOnClickListener(DiskTypeClickListener(this,4))
                diskTypeSDCard.setOnClickListener(DiskTypeClickListener(this,5))
                val density =  mContext!!.resources.displayMetrics.density
                // Converts 16 dp to pixels with rounding; at density 3.0 this is 16 * 3.0 + 0.5 =
                // 48.5, truncated to 48.
                val marginTop = (16 * density + 0.5).toInt()
                val diskTypeBuilder = PopupWindowBuilder(mContext!!)
                val diskTypeOptions = diskTypeBuilder.customPopupWindow
                diskTypeOptions.contentView = diskTypeView
                diskTypeOptions.layoutId = -1
                diskTypeOptions.focusable = true
                diskTypeOptions.outsideTouchable = true
                diskTypeOptions.onDismissListener = PopupDismissListener(this)
                diskTypePopWindow = diskTypeBuilder.create()
                // Centers the popup under the label: a 200 px label and a 300 px popup give 100 -
                // 150 = -50, shifting the popup 50 px left.
                val xOffset = binding!!.tvDiskType.width/2 - diskTypePopWindow.width/2
                diskTypePopWindow.popupWindow?.showAsDropDown(binding!!.tvDiskType, xOffset, marginTop)

                val filterTypeDownDrawable = resources.getDrawable(R.drawable.down_press)
                // setCompoundDrawables draws nothing without bounds, hence setBounds to the
                // drawable's own size first.
                filterTypeDownDrawable.setBounds(0, 0, filterTypeDownDrawable.intrinsicWidth, filterTypeDownDrawable.intrinsicHeight)
                binding!!.tvDiskType.setCompoundDrawables(null, null, filterTypeDownDrawable, null)
                binding!!.tvDiskType.text="本地"
            }
            R.id.tv_sort_type -> {
                //排序方式
                val sortView = LayoutInflater.from(mContext).inflate(R.layout.pop_view_sort_type, null)
                val rbDate = sortView.findViewById<TextView>(R.id.rb_sort_date)
                val rbName = sortView.findViewById<TextView>(R.id.rb_sort_name)
                val rbSize = sortView.findViewById<TextView>(R.id.rb_sort_size)
                val rbKind = sortView.findViewById<TextView>(R.id.rb_sort_kind)
                // Codes 0–3 go to DiskTypeClickListener for date, name, size and kind.
                rbDate.setOnClickListener(DiskTypeClickListener(this,0))
                rbName.setOnClickListener(DiskTypeClickListener(this,1))
                rbSize.setOnClickListener(DiskTypeClickListener(this,2))
                rbKind.setOnClickListener(DiskTypeClickListener(this,3))
                // Only the option matching the current sortType gets an icon: the up arrow for
                // 1–4, the down arrow for 5–8; the other options show none.
                when (sortType) {
                    1 -> rbDate.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    2 -> rbName.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    3 -> rbSize.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    4 -> rbKind.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_up), null, null, null)
                    5 -> rbDate.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                    6 -> rbName.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                    7 -> rbSize.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                    8 -> rbKind.setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_sort_down), null, null, null)
                }
                val sortBuilder = PopupWindowBuilder(mContext!!)
                val sortOptions = sortBuilder.customPopupWindow
                sortOptions.contentView = sortView
                sortOptions.layoutId = -1
                sortOptions.focusable = true
                sortOptions.outsideTouchable = true
                sortPopWindow = sortBuilder.create()
                ScreenUtils.getScreenSize(mContext!!)
                // Same 16 dp to pixel rounding as the disk type popup.
                val marginTop = (16 * mContext!!.resources.displayMetrics.density + 0.5).toInt()
                sortPopWindow.popupWindow?.showAsDropDown(binding!!.tvSearch, 1920, marginTop)

            }

        }
    }



    /**
     * Rebuilds pathSegments as the root followed by one folder name per level below it. fileInfo's
     * path must start with curPath followed by a separator.
     */
    fun updatePathNavigation(fileInfo: FileInfo,curPath:String) {
        val filePath = fileInfo.path
        pathSegments!!.clear()
        if (curPath == filePath) {
            // At the root, a single placeholder entry keeps the size at 1, which onFragmentPause treats
            // as the top level.
            pathSegments!!.add(curPath)
        } else {
            // Cuts the root and its separator; root /storage/emulated/0 and path
            // /storage/emulated/0/DCIM/Camera give DCIM/Camera, split into DCIM and Camera, so the
            // list becomes three entries.
            val segmentPath = filePath.substring(filePath.indexOf(curPath) + curPath.length + 1)
            val segments = segmentPath.split(File.separatorChar)
            pathSegments!!.add(curPath)
            for (i in segments.indices) {
                pathSegments!!.add(segments[i])
            }
        }
        navigationAdapter!!.setList(pathSegments!!)
        // Scrolls to the last entry so the deepest folder stays visible.
        binding!!.rlvNavigationBar.scrollToPosition(pathSegments!!.size - 1)
    }

    /**
     * Sorts the given list in place and updates the header label and arrow icon to match sortType.
     */
    fun sortFileList(fileList: ArrayList<FileInfo>) {
        when (sortType) {
            1 -> {
                FileUtils.sortByDate(fileList,false)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_up)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_date)
            }
            2 -> {
                FileUtils.sortByName(fileList,false)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_up)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_name)
            }
            3 -> {
                FileUtils.sortBySize(fileList,false)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_up)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_size)
            }
            4 -> {
                FileUtils.sortByType(fileList,false)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_up)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_type)
            }
            5 -> {
                FileUtils.sortByDate(fileList,true)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_down)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_date)
            }
            6 -> {
                FileUtils.sortByName(fileList,true)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_down)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_name)
            }
            7 -> {
                FileUtils.sortBySize(fileList,true)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_down)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_size)
            }
            8 -> {
                FileUtils.sortByType(fileList,true)
                val bmp = resources.getDrawable(R.drawable.selector_main_sort_down)
                binding!!.tvSortType.setCompoundDrawablesRelativeWithIntrinsicBounds(bmp, null, null, null)
                binding!!.tvSortType.text = getString(R.string.sort_type)
            }
        }
    }

     /**
      * Reuses the adapter's own data list, sorts it in place with the current sortType, then hands
      * it back to the adapter to redraw; the sort popup must have been opened first.
      */
     fun applySort() {
         sortPopWindow.dismiss()
         val list = fileAdapter!!.data as ArrayList<FileInfo>
         sortFileList(list)
         fileAdapter!!.setList(list)
    }
    /**
     * Null until initViews; index 0 holds currentPath and later entries hold single folder names.
     */
    var pathSegments: ArrayList<String>? = null
}
