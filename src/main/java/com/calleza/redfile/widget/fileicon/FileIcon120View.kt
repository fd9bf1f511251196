/*
 * Shows one file as a tile by switching among three child views: a plain icon, a media frame
 * holding a thumbnail loaded by Glide with an optional video tag, and a suffix label drawn over a
 * background. Every constructor inflates the layout and binds the children in init, so the private
 * setters can dereference them with !! afterwards. setFileInfo picks exactly one setter per file.
 * Each setter sets the visibility of the children it controls, so a reused view does not keep the
 * previous file's look. showZipSuffix forces the suffix look with ".zip".
 */
package com.calleza.redfile.widget.fileicon

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R

import app.crypto.FileUtils

class FileIcon120View : FrameLayout {
    var iconView: ImageView? = null
    var mediaLayout: FrameLayout? = null
    var imageView: ImageView? = null
    var videoTagView: ImageView? = null
    var suffixView: TextView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs,
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        init(context)
    }

    /**
     * Used for directories and for the two encryptType cases; videoTagView is left as it was, and
     * only its parent mediaLayout is hidden.
     */
    private fun setImageId(id: Int) {
        suffixView!!.visibility = View.GONE
        mediaLayout!!.visibility = View.GONE
        iconView!!.visibility = View.VISIBLE
        iconView!!.setImageResource(id)
    }

    /**
     * Returns before changing any visibility when imageView is null. Glide loads asynchronously,
     * shows filebg119 until the bitmap arrives and again on failure, and a new load into the same
     * ImageView replaces any pending one.
     */
    private fun setImagePath(path: String?) {
        val imgView = imageView ?: return
        suffixView!!.visibility = View.GONE
        iconView!!.visibility = View.GONE
        mediaLayout!!.visibility = View.VISIBLE
        videoTagView!!.visibility = View.GONE
        val defaultImageBg = R.drawable.filebg119
        Glide.with(this)
            .asBitmap()
            .load(path)
            .placeholder(defaultImageBg)
            .error(defaultImageBg)
            .centerCrop()
            .into(imgView)
    }

    private fun setSuffix(suffix: String?) {
        mediaLayout!!.visibility = View.GONE
        iconView!!.visibility = View.VISIBLE
        suffixView!!.visibility = View.VISIBLE
        val defaultIconRef = R.drawable.filebg119
        iconView!!.setImageResource(defaultIconRef)
        // A null or empty suffix hides the label, leaving only the background; a suffix such as
        // ".pdf" is shown as text over filebg119.
        if (TextUtils.isEmpty(suffix)) {
            suffixView!!.visibility = View.GONE
        } else {
            suffixView!!.text = suffix
        }
    }

    private fun setVideoPath(path: String) {
        val imgView = imageView ?: return
        suffixView!!.visibility = View.GONE
        iconView!!.visibility = View.GONE
        mediaLayout!!.visibility = View.VISIBLE
        videoTagView!!.visibility = View.VISIBLE
        val defaultVideoBg = R.drawable.filebg82
        Glide.with(this)
            .asBitmap()
            .load(path)
            .placeholder(defaultVideoBg)
            .error(defaultVideoBg)
            .centerCrop()
            .into(imgView)
    }

    fun init(context: Context?) {
        inflate(context, R.layout.view_file_icon_120, this)
        iconView = findViewById(R.id.iv_icon)
        mediaLayout = findViewById(R.id.rl_media)
        imageView = findViewById(R.id.iv_image)
        videoTagView = findViewById(R.id.iv_video_tag)
        suffixView = findViewById(R.id.tv_suffix)
        // The font is loaded from assets again for each view instance, and a null context throws
        // here.
        val typeface = Typeface.createFromAsset(context!!.assets, "Aquatico-Regular.otf")
        suffixView!!.typeface = typeface
    }

    fun showZipSuffix() {
        setSuffix(".zip")
    }

    fun setFileInfo(fileInfo: FileInfo) {
        // The order of the checks decides the look: a directory, or an encryptType of 1 or 2, wins
        // before any image or video check, so such files never get a thumbnail; anything not
        // matched falls back to the suffix look.
        if (fileInfo.isDirectory) {
            val dirId: Int = R.drawable.filebg119
            setImageId(dirId)
        } else if (fileInfo.encryptType == 1) {
            setImageId(R.drawable.redfile119_blue)
        } else if (fileInfo.encryptType == 2) {
            setImageId(R.drawable.redfile101)
        } else if (FileUtils.isImageFile(fileInfo)) {
            setImagePath(fileInfo.path)
        } else if (FileUtils.hasSuffix(
                fileInfo.name,
                FileUtils.VIDEO_SUFFIXES,
            )
        ) {
            setVideoPath(fileInfo.path)
        } else {
            setSuffix(fileInfo.suffix)
        }
    }

}
