/*
 * Applies search results to the fragment. It switches between the empty placeholder and the list,
 * sorts the results and gives them to the adapter along with the keyword.
 */
package com.calleza.redfile.presenter

import android.view.View
import com.bumptech.glide.Glide
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R

class FileListUpdater2(private val presenter: FileSearchPresenter, private val text: String) : (ArrayList<FileInfo>?) -> Unit {

    override fun invoke(list: ArrayList<FileInfo>?) {
        // A null list is ignored. An empty list still reaches the adapter, which replaces any
        // earlier results.
        list?.apply {
            with(presenter.fragment!!) {
                // Qualified because, inside with and apply, an unqualified text could resolve to a
                // member of the fragment or the list instead.
                val text = this@FileListUpdater2.text
                if (isEmpty()) {
                    binding!!.llNoFile.visibility = View.VISIBLE
                    Glide.with(this).asBitmap()
                        .load(R.drawable.add_no_file)
                        .into(binding!!.ivNoFile)
                    binding!!.rlvContent.visibility = View.GONE
                } else {
                    binding!!.llNoFile.visibility = View.GONE
                    binding!!.rlvContent.visibility = View.VISIBLE
                }
                // Sorting happens in place before setList, so the adapter receives the list in
                // sorted order.
                sortFileList(list)
                fileAdapter!!.searchKeyword = text
                fileAdapter!!.setList(list)
            }
        }
    }
}
