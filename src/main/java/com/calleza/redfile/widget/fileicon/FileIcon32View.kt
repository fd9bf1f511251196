/*
 * Smallest file tile: it has only an icon, a thumbnail ImageView and a suffix label, with no media
 * frame and no video tag. Every constructor calls init, which binds these children before any
 * setter uses them. setFileInfo picks one look per file. Each setter sets the visibility of all
 * three children, so a reused view shows only the current file.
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

class FileIcon32View : FrameLayout {
    var iconView: ImageView? = null
    var imageView: ImageView? = null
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
     * Shows one of the fixed drawables and hides both the thumbnail and the label.
     */
    private fun setImageId(id: Int) {
        suffixView!!.visibility = View.GONE
        imageView!!.visibility = View.GONE
        iconView!!.visibility = View.VISIBLE
        iconView!!.setImageResource(id)
    }

    /**
     * Unlike the larger tiles, there is no null check here: a missing imageView throws. Glide
     * shows filebg82 while loading and on failure.
     */
    private fun setImagePath(path: String) {
        suffixView!!.visibility = View.GONE
        iconView!!.visibility = View.GONE
        imageView!!.visibility = View.VISIBLE
        val defaultIconBg = R.drawable.filebg82
        Glide.with(this).asBitmap().load(path).placeholder(defaultIconBg).error(defaultIconBg)
            .centerCrop()
            .into(imageView!!)
    }

    private fun setSuffix(suffix: String?) {
        imageView!!.visibility = View.GONE
        iconView!!.visibility = View.VISIBLE
        suffixView!!.visibility = View.VISIBLE
        val iconId: Int = R.drawable.filebg82
        iconView!!.setImageResource(iconId)
        // A null or empty suffix hides the label, leaving the plain filebg82 icon.
        if (TextUtils.isEmpty(suffix)) {
            suffixView!!.visibility = View.GONE
        } else {
            suffixView!!.text = suffix
        }
    }

    fun init(context: Context?) {
        inflate(context, R.layout.view_file_icon_32, this)
        iconView = findViewById(R.id.iv_icon)
        imageView = findViewById(R.id.iv_image)
        suffixView = findViewById(R.id.tv_suffix)
        // The font is read from assets for each instance; a null context throws here.
        val typeface = Typeface.createFromAsset(context!!.assets, "Aquatico-Regular.otf")
        suffixView!!.typeface = typeface
    }

    /**
     * The check order matches the larger tiles, but images and videos are both detected by name
     * suffix and share setImagePath, so a video shows its thumbnail like an image, without any
     * tag.
     */
    fun setFileInfo(fileInfo: FileInfo) {
        if (fileInfo.isDirectory) {
            val dirId: Int = R.drawable.filebox82
            setImageId(dirId)
        } else if (fileInfo.encryptType == 1) {
            setImageId(R.drawable.redfile82_blue)
        } else if (fileInfo.encryptType == 2) {
            setImageId(R.drawable.redfile82)
        } else if (FileUtils.hasSuffix(fileInfo.name, FileUtils.IMAGE_SUFFIXES) ||
            FileUtils.hasSuffix(fileInfo.name, FileUtils.VIDEO_SUFFIXES)
        ) {
            setImagePath(fileInfo.path)
        } else {
            setSuffix(fileInfo.suffix)
        }
    }
}
