/*
 * Caps a FrameLayout's height with a limit fixed once in init and applied on every measure pass.
 */
package com.calleza.redfile.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.calleza.redfile.R

/**
 * A FrameLayout no taller than mhv_HeightDimen, or, without it, than mhv_HeightRatio of the
 * screen's height.
 */
class MaxHeightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val maxHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView)
        val dimen = a.getDimension(R.styleable.MaxHeightView_mhv_HeightDimen, 0f)
        val ratio = a.getFloat(R.styleable.MaxHeightView_mhv_HeightRatio, 0.6f)
        a.recycle()
        // A positive dimension wins; otherwise the ratio, 0.6 by default, scales the screen
        // height, e.g. 0.6 × 2000 px = 1200 px.
        maxHeight = if (dimen > 0) dimen.toInt() else (ratio * resources.displayMetrics.heightPixels).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // An UNSPECIFIED parent gets the cap alone; otherwise the smaller of offered size and cap,
        // e.g. EXACTLY 1500 with cap 1200 gives AT_MOST 1200, so the content may end up shorter.
        val limit = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST))
    }
}
