/*
 * Shows a file as one of three looks: a fixed drawable, a Glide-loaded thumbnail with an optional
 * video badge, or a blank background with the file suffix drawn over it. Each constructor binds
 * the child views through initViews, so setFileInfo works only after construction. setFileInfo
 * picks the look, and the private setters switch child visibility so that only that look's views
 * show.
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
import app.crypto.FileUtils
import com.bumptech.glide.Glide
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R

class FileIcon80View : FrameLayout {
    /**
     * Bound in initViews from the inflated layout; reading any of these before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iconView: ImageView
    lateinit var mediaLayout: FrameLayout
    lateinit var imageView: ImageView
    lateinit var videoTagView: ImageView
    lateinit var suffixView: TextView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    fun initViews(context: Context) {
        inflate(context, R.layout.view_file_icon_80, this)
        iconView = findViewById(R.id.iv_icon)
        mediaLayout = findViewById(R.id.rl_media)
        imageView = findViewById(R.id.iv_image)
        videoTagView = findViewById(R.id.iv_video_tag)
        suffixView = findViewById(R.id.tv_suffix)
        // The font is read from the app assets on every inflation, and createFromAsset fails if
        // the file is absent.
        val typeface = Typeface.createFromAsset(context.assets, "Aquatico-Regular.otf")
        suffixView.typeface = typeface
    }

    /**
     * Checks run in order and the first match wins, so a directory shows as a folder and
     * encryptType 1 or 2 beats any image or video suffix; for example, an encrypted photo with
     * encryptType 2 gets the red file drawable, not its thumbnail.
     */
    fun setFileInfo(fileInfo: FileInfo) {
        if (fileInfo.isDirectory) {
            setImageId(R.drawable.filebox82)
        } else if (fileInfo.encryptType == 1) {
            setImageId(R.drawable.redfile82_blue)
        } else if (fileInfo.encryptType == 2) {
            setImageId(R.drawable.redfile82)
        } else if (FileUtils.isImageFile(fileInfo)) {
            setImagePath(fileInfo.path)
        } else if (FileUtils.hasSuffix(fileInfo.name, FileUtils.VIDEO_SUFFIXES)) {
            setVideoPath(fileInfo.path)
        } else {
            setSuffix(fileInfo.suffix)
        }
    }

    private fun setImageId(res: Int) {
        suffixView.visibility = View.GONE
        mediaLayout.visibility = View.GONE
        iconView.visibility = View.VISIBLE
        videoTagView.visibility = View.VISIBLE
        iconView.setImageResource(res)
    }

    private fun setImagePath(path: String?) {
        suffixView.visibility = View.GONE
        iconView.visibility = View.GONE
        mediaLayout.visibility = View.VISIBLE
        videoTagView.visibility = View.GONE
        // The same background drawable stands in while the image loads and when the path can't be
        // decoded, and centerCrop fills the media frame.
        Glide.with(this).asBitmap().load(path).placeholder(R.drawable.filebg82).error(R.drawable.filebg82).centerCrop().into(imageView)
    }

    private fun setVideoPath(path: String?) {
        suffixView.visibility = View.GONE
        iconView.visibility = View.GONE
        mediaLayout.visibility = View.VISIBLE
        videoTagView.visibility = View.VISIBLE
        Glide.with(this).asBitmap().load(path).placeholder(R.drawable.filebg82).error(R.drawable.filebg82).centerCrop().into(imageView)
    }

    private fun setSuffix(suffix: String?) {
        mediaLayout.visibility = View.GONE
        iconView.visibility = View.VISIBLE
        suffixView.visibility = View.VISIBLE
        iconView.setImageResource(R.drawable.filebg82)
        // A null or empty suffix leaves only the blank background icon.
        if (TextUtils.isEmpty(suffix)) {
            suffixView.visibility = View.GONE
        } else {
            suffixView.text = suffix
        }
    }
}
