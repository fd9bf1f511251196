/*
 * Shows video folders in a pull-to-refresh list inside AddFilesEncDecActivity, built like the
 * image tab but backed by a FileSizePresenter. createView sets binding, and initRecyclerView
 * installs an empty VideoFolderAdapter. Both initPresenter and loadFiles pass the activity's
 * selectedVideos to computeTotalSize. setDisplayMode and clearSelection change the adapter's
 * selectMode and per-file flags and redraw the list. After releaseBinding, any use of binding!!
 * throws.
 */
package com.calleza.redfile.fragment

import app.adapter.VideoFolderAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.callback.CallbackDispatcher
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.bean.VirtualFolder
import com.calleza.redfile.presenter.FileSizePresenter
import com.calleza.redfile.widget.RecyclerFooterView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.calleza.redfile.R
import com.calleza.redfile.databinding.FragmentAddBinding
import io.reactivex.disposables.CompositeDisposable

class VideoFragment : BaseFragment<FileSizePresenter>() {

    /**
     * Null until initRecyclerView runs; setDisplayMode and clearSelection assert it with !!.
     */
    var videoAdapter: VideoFolderAdapter? = null
    var binding: FragmentAddBinding? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): LinearLayout {
        val view = inflater.inflate(R.layout.fragment_add_video, container, false)
        // Binds the views of the inflated layout and fails on the first missing one
        var missingId = R.id.iv_no_file
        val ivNoFile = com.bumptech.glide.d.u(view, R.id.iv_no_file) as ImageView?
        if (ivNoFile != null) {
            missingId = R.id.ll_no_file
            val llNoFile = com.bumptech.glide.d.u(view, R.id.ll_no_file) as LinearLayout?
            if (llNoFile != null) {
                missingId = R.id.refreshLayout
                val refreshLayout = com.bumptech.glide.d.u(view, R.id.refreshLayout) as SmartRefreshLayout?
                if (refreshLayout != null) {
                    missingId = R.id.rlv_video
                    val rlvVideo = com.bumptech.glide.d.u(view, R.id.rlv_video) as RecyclerView?
                    if (rlvVideo != null) {
                        val root = view as LinearLayout
                        // rlv_video becomes the binding's list. The last constructor argument is 1
                        // here, where the image tab passes 0.
                        binding = FragmentAddBinding(root, ivNoFile, llNoFile, refreshLayout, rlvVideo, 1)
                        return root
                    }
                }
            }
        }
        // missingId always names the last lookup tried, so the exception reports the first missing
        // view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun releaseBinding() {
        binding = null
    }

    override fun initRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

        val data: MutableList<VirtualFolder> = mutableListOf<VirtualFolder>()
        val folderAdapter = VideoFolderAdapter(R.layout.item_video_bucket, data)
        videoAdapter = folderAdapter
        folderAdapter.setFileCheckedListenrer(com.google.gson.internal.f_2(9, this))
        val recyclerFooterView = RecyclerFooterView(mContext!!)
        videoAdapter!!.addFooterView(recyclerFooterView)
        binding!!.recyclerView.adapter = videoAdapter

        val refreshHeader = ClassicsHeader(mContext)
        binding!!.refreshLayout.setRefreshHeader(refreshHeader)
        binding!!.refreshLayout.setEnableRefresh(true)
        val refreshLayout = binding!!.refreshLayout
        // Pull-to-refresh is on and load-more is off, so the list never pages.
        refreshLayout.setEnableLoadMore(false)
        binding!!.refreshLayout.setOnRefreshListener(CallbackDispatcher(5, this)::onFilesSelected)
    }

    /**
     * Besides linking the presenter to this fragment, this starts a size computation at once. Work
     * therefore begins as soon as the presenter exists, and loadFiles repeats it.
     */
    override fun initPresenter() {
        val fileSizePresenter = FileSizePresenter()
        presenter = fileSizePresenter
        fileSizePresenter.fragment = this
        fileSizePresenter.disposables = CompositeDisposable()
        fileSizePresenter.fragment!!.requireContext()
        // Throws a ClassCastException unless the host is an AddFilesEncDecActivity.
        val vc: AddFilesEncDecActivity = requireActivity() as AddFilesEncDecActivity
        val selectedFiles = vc.selectedVideos
        presenter!!.computeTotalSize(selectedFiles)
    }

    override fun loadFiles() {
        val vc: AddFilesEncDecActivity = requireActivity() as AddFilesEncDecActivity
        val selectedFiles = vc.selectedVideos
        // Each call recomputes from the host activity's full selectedVideos list.
        presenter!!.computeTotalSize(selectedFiles)
    }

    override fun onFragmentPause() {

    }

    override fun setDisplayMode(newSelectMode: Int) {
        val folderAdapter = videoAdapter!!
        // notifyDataSetChanged runs only on a real mode change.
        if (folderAdapter.selectMode != newSelectMode) {
            folderAdapter.selectMode = newSelectMode
            folderAdapter.notifyDataSetChanged()
        }
    }

    override fun clearSelection() {
        val folderAdapter = videoAdapter!!
        (folderAdapter.data as MutableList<VirtualFolder>).forEach {
            it.isSelectedAll = false
            it.fileInfos.forEach { f ->
                f.isCheck = false
                f.encDecPre = true
            }
        }
        folderAdapter.selectMode = 0
        // The redraw always happens here, since file flags changed even when selectMode was
        // already 0.
        folderAdapter.notifyDataSetChanged()
    }
}
