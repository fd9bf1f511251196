/*
 * Shows the grouped folders in the file-list fragment. It stops the pull-to-refresh animation,
 * then shows one of two states. With no folders, it shows the empty-state panel, loads its picture
 * with Glide and hides the list. Otherwise it hides the panel and shows the list. In both cases
 * the adapter receives the new folders.
 */
package com.calleza.redfile.presenter

import android.view.View
import com.calleza.redfile.bean.VirtualFolder
import com.calleza.redfile.R

class FolderListConsumer(private val presenter: FileListPresenter) : (ArrayList<VirtualFolder>) -> Unit {
    override fun invoke(folders: ArrayList<VirtualFolder>) {
        val fragment = presenter.fragment!!
        val binding = fragment.binding!!
        binding.refreshLayout.finishRefresh()
        if (folders.isEmpty()) {
            binding.llNoFile.visibility = View.VISIBLE
            (com.bumptech.glide.Glide.get(fragment.requireContext()).requestManagerRetriever
                .get(fragment)
                .asDrawable()
                .load(R.drawable.add_no_file) as com.bumptech.glide.RequestBuilder<*>)
                .into(binding.ivNoFile)
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.llNoFile.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
        val adapter = fragment.imageAdapter!!
        adapter.setList(folders)
    }
}
