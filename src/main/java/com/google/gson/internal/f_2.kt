/*
 * One listener class whose kind picks the reaction to a check change: recount the tray, or rebuild
 * the activity's picture or video selection from its tab's adapter. target must be the activity or
 * fragment that kind expects, or the cast fails.
 */
package com.google.gson.internal

import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.bean.VirtualFolder
import com.calleza.redfile.fragment.ImageFragment
import com.calleza.redfile.fragment.VideoFragment
import com.calleza.redfile.listener.OnFileCheckedListener

/**
 * The app's check-change listeners of the add-files screen: kind 2 recounts the selection tray,
 * 7 and 9 copy the checked pictures or videos of their tab into the activity's selection.
 */
class f_2(private val kind: Int, private val target: Any) : OnFileCheckedListener {
    /** Kind 19 is the marker the recipients' listener keeps in c before it uses the saved contacts. */
    constructor(kind: Int) : this(kind, Unit)

    companion object {
        var c: f_2? = null
    }

    /** As an input content info, b is the implementation behind it (the target). */
    val b: Any
        get() = target

    /**
     * Any kind other than 2, 7 and 9 does nothing, including 19 from the one-argument constructor.
     */
    override fun OnCheckedChange() {
        when (kind) {
            2 -> (target as AddFilesEncDecActivity).updateSelectedInfo()
            7 -> {
                val fragment = target as ImageFragment
                val activity = fragment.requireActivity() as AddFilesEncDecActivity
                activity.selectedImages.clear()
                // The selection is cleared and then refilled from every folder's checked files, in
                // folder order. It ends up matching the adapter exactly, and unchecked files drop
                // out.
                fragment.imageAdapter!!.data.forEach { (it as VirtualFolder).fileInfos.filterTo(activity.selectedImages) { f -> f.isCheck } }
                activity.updateSelectedFiles()
            }
            9 -> {
                val fragment = target as VideoFragment
                val activity = fragment.requireActivity() as AddFilesEncDecActivity
                activity.selectedVideos.clear()
                fragment.videoAdapter!!.data.forEach { (it as VirtualFolder).fileInfos.filterTo(activity.selectedVideos) { f -> f.isCheck } }
                activity.updateSelectedFiles()
            }
        }
    }
}
