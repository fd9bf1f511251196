/*
 * Shows a loaded file list in the search fragment: it switches between the empty-folder
 * placeholder and the RecyclerView, sorts the data and hands it to fileAdapter. The presenter's
 * fragment, its binding and fileAdapter must all be non-null, or the !! throws.
 */
package com.calleza.redfile.presenter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R

class FileListUpdater(private val presenter: FileSearchPresenter) : (ArrayList<FileInfo>) -> Unit {

    override fun invoke(data: ArrayList<FileInfo>) {
        // The fragment is read once per call, so every step below works on the same fragment
        // instance.
        val fragment = presenter.fragment!!
        // Empty data shows llNoFile with the add_no_file image and hides the list. Non-empty data
        // does the reverse.
        if (data.isEmpty()) {
            (fragment.binding!!.llNoFile as LinearLayout).visibility = View.VISIBLE
            (com.bumptech.glide.Glide.get(fragment.requireContext()).requestManagerRetriever
                .get(fragment)
                .asDrawable()
                .load(R.drawable.add_no_file) as RequestBuilder<*>)
                .into(fragment.binding!!.ivNoFile as ImageView)
            (fragment.binding!!.rlvContent as RecyclerView).visibility = View.GONE
        } else {
            (fragment.binding!!.llNoFile as LinearLayout).visibility = View.GONE
            (fragment.binding!!.rlvContent as RecyclerView).visibility = View.VISIBLE
        }
        // Sorting is called on the same list object before setList, and it runs for empty data
        // too, after the placeholder has been shown.
        fragment.sortFileList(data)
        fragment.fileAdapter!!.setList(data)
    }
}
