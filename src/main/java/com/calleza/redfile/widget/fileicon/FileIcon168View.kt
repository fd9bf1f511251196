/*
 * Larger version of the file tile, with the same three looks (icon, thumbnail with an optional
 * video tag, suffix label) chosen by setFileInfo in the same order. It also binds iconFrame and
 * progressOverlay for setFileInfoAnim. That method first applies the normal look, then runs a
 * fade-in together with a repeated vertical bounce. init must run before any setter, and every
 * constructor calls it so that this holds. The companion holds one constant.
 */
package com.calleza.redfile.widget.fileicon

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calleza.redfile.activity.AnimatorCallback
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R

import app.crypto.FileUtils

class FileIcon168View : FrameLayout {
    var iconView: ImageView? = null
    var mediaLayout: FrameLayout? = null
    var imageView: ImageView? = null
    var videoTagView: ImageView? = null
    var suffixView: TextView? = null
    var iconFrame: FrameLayout? = null
    var progressOverlay: ImageView? = null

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
     * Used for directories and for the encryptType cases; videoTagView keeps its previous
     * visibility, and only mediaLayout is hidden.
     */
    private fun setImageId(id: Int) {
        suffixView!!.visibility = View.GONE
        mediaLayout!!.visibility = View.GONE
        iconView!!.visibility = View.VISIBLE
        iconView!!.setImageResource(id)
    }

    /**
     * If imageView is null, nothing changes. Otherwise filebg170 stays visible while Glide loads
     * and is shown again if loading fails.
     */
    private fun setImagePath(path: String?) {
        val imgView = imageView ?: return
        suffixView!!.visibility = View.GONE
        iconView!!.visibility = View.GONE
        mediaLayout!!.visibility = View.VISIBLE
        videoTagView!!.visibility = View.GONE

        val defaultFileBg = R.drawable.filebg170
        Glide.with(this).asBitmap().load(path).placeholder(defaultFileBg).error(defaultFileBg)
            .centerCrop()
            .into(imgView)
    }

    private fun setSuffix(suffix: String?) {
        mediaLayout!!.visibility = View.GONE
        iconView!!.visibility = View.VISIBLE
        suffixView!!.visibility = View.VISIBLE
        val iconId: Int = R.drawable.filebg170
        iconView!!.setImageResource(iconId)
        // A null or empty suffix leaves only the filebg170 background; any other text is drawn on
        // top of it.
        if (TextUtils.isEmpty(suffix)) {
            suffixView!!.visibility = View.GONE
        } else {
            suffixView!!.text = suffix
        }
    }

    private fun setVideoPath(path: String) {
        val imageView = imageView ?: return
        suffixView!!.visibility = View.GONE
        iconView!!.visibility = View.GONE
        mediaLayout!!.visibility = View.VISIBLE
        videoTagView!!.visibility = View.VISIBLE
        val defaultVideoBg = R.drawable.filebg82
        Glide.with(this).asBitmap().load(path).placeholder(defaultVideoBg).error(defaultVideoBg)
            .centerCrop()
            .into(imageView)
    }

    fun init(context: Context?) {
        inflate(context, R.layout.view_file_icon_168, this)
        iconView = findViewById(R.id.iv_icon)
        mediaLayout = findViewById(R.id.rl_media)
        imageView = findViewById(R.id.iv_image)
        videoTagView = findViewById(R.id.iv_video_tag)
        suffixView = findViewById(R.id.tv_suffix)
        // A new typeface is created from assets for every instance; a null context throws before
        // the remaining fields are bound.
        val typeface = Typeface.createFromAsset(context!!.assets, "Aquatico-Regular.otf")
        suffixView!!.typeface = typeface
        iconFrame = findViewById(R.id.fl_iv)
        progressOverlay = findViewById(R.id.iv_pb_over)
    }

    fun setFileInfo(fileInfo: FileInfo) {
        // A directory or an encryptType of 1 or 2 is checked before any image or video test, so
        // those files always get a fixed drawable instead of a thumbnail.
        if (fileInfo.isDirectory) {
            val dirId: Int = R.drawable.filebox170
            setImageId(dirId)
        } else if (fileInfo.encryptType == 1) {
            setImageId(R.drawable.redfile170_blue)
        } else if (fileInfo.encryptType == 2) {
            setImageId(R.drawable.redfile170)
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

    /**
     * The look is set first; then progressOverlay is shown and iconFrame is made fully
     * transparent, so the alpha animator fades it in from 0.
     */
    fun setFileInfoAnim(fileInfo: FileInfo) {
        setFileInfo(fileInfo)
        progressOverlay!!.visibility = View.VISIBLE
        iconFrame!!.alpha = 0f

        val set = AnimatorSet()
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.duration = 300
        alphaAnimator.interpolator = LinearInterpolator()
        // Copies each animated value into iconFrame's alpha; with the linear interpolator, 150 ms
        // into the 300 ms run the alpha is 0.5.
        alphaAnimator.addUpdateListener { valueAnimator ->
            val v = valueAnimator.animatedValue as Float
            iconFrame!!.alpha = v
        }

        // The scale goes 1.0 to 0.98 to 1.1 around pivotY. At density 2.0 the pivot below is 168 ×
        // 2 + 0.5 = 336.5, truncated to 336 px.
        val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.98f, 1.1f)
        // Pivot at the bottom edge: 168dp converted to pixels, rounded.
        pivotY = (168 * context.resources.displayMetrics.density + 0.5).toInt().toFloat()
        // The 300 ms delay starts the bounce when the fade ends. With 5 repeats there are 6 passes
        // of 450 ms. REVERSE plays the even passes backward, so the sixth pass ends at 1.0, and
        // the set lasts 300 + 6 × 450 = 3000 ms.
        scaleYAnimator.duration = 450
        // Each pass first dips slightly backward before moving forward.
        scaleYAnimator.interpolator = AnticipateInterpolator()
        scaleYAnimator.repeatCount = 5
        scaleYAnimator.startDelay = 300
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE

        set.playTogether(alphaAnimator, scaleYAnimator)
        // The listener is added before start, so it receives every event of the set.
        set.addListener(AnimatorCallback(this, 3))
        set.start()
    }

    companion object {
        val defaultValue: Int = 0
    }
}
