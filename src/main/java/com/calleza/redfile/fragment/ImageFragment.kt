/*
 * Shows image folders in a pull-to-refresh list inside AddFilesEncDecActivity. createView must run
 * first to set binding, and initRecyclerView then builds an empty ImageFolderAdapter. loadFiles
 * hands the activity's selectedImages to a FileListPresenter, which initPresenter wires back to
 * this fragment. setDisplayMode and clearSelection change the adapter's selectMode and per-file
 * flags and redraw the list. releaseBinding drops the binding, after which any method that uses
 * binding!! throws.
 */
package com.calleza.redfile.fragment

import app.adapter.ImageFolderAdapter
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
import com.calleza.redfile.presenter.FileListPresenter
import com.calleza.redfile.widget.RecyclerFooterView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.calleza.redfile.R
import com.calleza.redfile.databinding.FragmentAddBinding
import io.reactivex.disposables.CompositeDisposable

class ImageFragment : BaseFragment<FileListPresenter>() {

    /**
     * Null until initRecyclerView runs; setDisplayMode and clearSelection assert it with !!.
     */
    var imageAdapter: ImageFolderAdapter? = null
    var binding: FragmentAddBinding? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): LinearLayout {
        val view = inflater.inflate(R.layout.fragment_add_image, container, false)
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
                    missingId = R.id.rlv_image
                    val rlvImage = com.bumptech.glide.d.u(view, R.id.rlv_image) as RecyclerView?
                    if (rlvImage != null) {
                        val root = view as LinearLayout
                        binding = FragmentAddBinding(root, ivNoFile, llNoFile, refreshLayout, rlvImage, 0)
                        return root
                    }
                }
            }
        }
        // missingId always holds the ID of the last lookup tried, so the message names the first
        // view that was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun releaseBinding() {
        binding = null
    }

    override fun initRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

        val data: MutableList<VirtualFolder> = mutableListOf<VirtualFolder>()
        val folderAdapter = ImageFolderAdapter(R.layout.item_image_bucket, data)
        imageAdapter = folderAdapter
        folderAdapter.setFileCheckedListenrer(com.google.gson.internal.f_2(7, this))

        val recyclerFooterView = RecyclerFooterView(mContext!!)
        imageAdapter!!.addFooterView(recyclerFooterView)
        binding!!.recyclerView.adapter = imageAdapter

        val refreshHeader = ClassicsHeader(mContext)
        binding!!.refreshLayout.setRefreshHeader(refreshHeader)
        binding!!.refreshLayout.setEnableRefresh(true)
        val refreshLayout = binding!!.refreshLayout
        // Only pull-to-refresh is enabled; load-more stays off, so paging never triggers.
        refreshLayout.setEnableLoadMore(false)
        binding!!.refreshLayout.setOnRefreshListener(CallbackDispatcher(4, this)::onFilesSelected)
    }

    /**
     * Creates the presenter, links it both ways and gives it a fresh CompositeDisposable before
     * any work is started.
     */
    override fun initPresenter() {
        val fileListPresenter = FileListPresenter()
        presenter = fileListPresenter
        fileListPresenter.fragment = this
        fileListPresenter.disposables = CompositeDisposable()
        fileListPresenter.fragment!!.requireContext()
    }

    override fun loadFiles() {
        // Throws a ClassCastException unless the host activity is an AddFilesEncDecActivity. The
        // images already chosen there are passed to loadGlobalList.
        val vc: AddFilesEncDecActivity = requireActivity() as AddFilesEncDecActivity
        val selectedFiles = vc.selectedImages
        presenter!!.loadGlobalList(selectedFiles)
    }

    override fun onFragmentPause() {

    }

    override fun setDisplayMode(newSelectMode: Int) {
        val folderAdapter = imageAdapter!!
        // notifyDataSetChanged runs only when the mode changes; passing the current mode again does
        // nothing.
        if (folderAdapter.selectMode != newSelectMode) {
            folderAdapter.selectMode = newSelectMode
            folderAdapter.notifyDataSetChanged()
        }
    }

    override fun clearSelection() {
        val folderAdapter = imageAdapter!!
        (folderAdapter.data as MutableList<VirtualFolder>).forEach {
            it.isSelectedAll = false
            it.fileInfos.forEach { f ->
                f.isCheck = false
                // encDecPre goes back to true for every file along with the cleared check.
                f.encDecPre = true
            }
        }
        folderAdapter.selectMode = 0
        // Unlike in setDisplayMode, this redraw is unconditional, since the per-file flags changed
        // even if selectMode was already 0.
        folderAdapter.notifyDataSetChanged()
    }
}
