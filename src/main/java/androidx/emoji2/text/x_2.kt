/*
 * Which fields matter depends on the constructor. The companion factories and the about-screen
 * constructor fill only the view fields c, d_2 and e. The five-argument constructor fills the
 * relay fields instead. Whenever a file in childAdapter changes its check, OnCheckedChange sets
 * the folder's isSelectedAll from all its files, relabels selectView and forwards the call to the
 * owner adapter's listener.
 */
package androidx.emoji2.text

import android.view.View
import android.widget.TextView
import app.adapter.ImageFolderAdapter
import app.adapter.VideoFolderAdapter
import app.base.AppListAdapter
import com.calleza.redfile.R
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.bean.VirtualFolder
import com.calleza.redfile.listener.OnFileCheckedListener

/**
 * The app's title-bar binding (c, d_2, e) merged with the folder relay of the picture and video
 * tabs (kinds 7 and 8), which keeps a folder's select-all label in step with its files.
 */
class x_2 : OnFileCheckedListener {
    var c: View? = null
    var d_2: View? = null
    var e: View? = null
    private var kind = 0
    private var childAdapter: AppListAdapter<Any>? = null
    private var selectView: TextView? = null
    private var folder: VirtualFolder? = null
    private var owner: AppListAdapter<Any>? = null

    constructor(childAdapter: AppListAdapter<Any>, selectView: TextView, folder: VirtualFolder, owner: AppListAdapter<Any>, kind: Int) {
        this.childAdapter = childAdapter
        this.selectView = selectView
        this.folder = folder
        this.owner = owner
        this.kind = kind
    }

    /** activity_about (kind 9): c tv_protocal, d_2 tv_version, e tv_version_update. */
    constructor(root: View, c: View?, d_2: View?, e: View?, kind: Int) : this(c, d_2, e) {
        this.kind = kind
    }

    private constructor(c: View?, d_2: View?, e: View?) {
        this.c = c
        this.d_2 = d_2
        this.e = e
    }

    override fun OnCheckedChange() {
        // Only the five-argument constructor sets the relay fields, so calling this on a title-bar
        // instance throws.
        val folder = folder!!
        // An empty file list counts as all selected, since all() is true when there are no
        // elements.
        folder.isSelectedAll = childAdapter!!.data.all { (it as FileInfo).isCheck }
        selectView!!.text = if (folder.isSelectedAll) "取消全选" else "全选"
        // Kind 7 means the owner is an ImageFolderAdapter and any other kind means a
        // VideoFolderAdapter; a mismatch throws ClassCastException.
        val listener = if (kind == 7) (owner as ImageFolderAdapter).listener else (owner as VideoFolderAdapter).listener
        listener?.OnCheckedChange()
    }

    /**
     * The factories look up the three views by id in root; a missing id leaves its field null.
     */
    companion object {
        /** Title bar with a right text: c iv_back, d_2 tv_right, e tv_title. */
        fun d(root: View): x_2 =
            x_2(root.findViewById(R.id.iv_back), root.findViewById(R.id.tv_right), root.findViewById(R.id.tv_title))

        /** Title bar with a right icon: c iv_back, d_2 iv_right, e tv_title. */
        fun c(root: View): x_2 =
            x_2(root.findViewById(R.id.iv_back), root.findViewById(R.id.iv_right), root.findViewById(R.id.tv_title))
    }
}
