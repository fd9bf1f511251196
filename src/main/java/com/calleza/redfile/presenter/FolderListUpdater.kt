/*
 * Applies loaded VirtualFolder groups to the fragment. It ends the pull-to-refresh, then switches
 * between the empty placeholder, whose image is loaded through Glide, and the RecyclerView.
 * Finally it hands the list to the adapter.
 */
package com.calleza.redfile.presenter

import android.view.View
import com.bumptech.glide.Glide
import com.calleza.redfile.bean.VirtualFolder
import com.calleza.redfile.R

class FolderListUpdater(private val presenter: FileSizePresenter):(ArrayList<VirtualFolder>) -> Unit {
    override fun invoke(folders: ArrayList<VirtualFolder>) {
        val fragment = presenter.fragment!!
        val binding = fragment.binding!!
        // Refresh is finished first, so it stops for empty and non-empty results alike.
        binding.refreshLayout.finishRefresh()
        if (folders.isEmpty()) {
            binding.llNoFile.visibility = View.VISIBLE
            Glide.with(fragment)
                .asDrawable().load(R.drawable.add_no_file).into(binding.ivNoFile)
            binding.recyclerView.visibility = View.GONE

        } else {
            binding.llNoFile.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
        fragment.videoAdapter!!.setList(folders)
    }
}
