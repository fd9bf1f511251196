/*
 * After setAnimRun(true) and a non-empty id array, draws the first drawable as a square as tall as
 * the bar, sliding left to right with progress.
 */
package com.calleza.redfile.widget.progressbar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ProgressBar

/** Horizontal progress bar that draws a picture at the head of the progress while it runs. */
class PictureProgressBar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    private var drawableIds = IntArray(0)
    private var animRun = false

    fun setDrawableIds(ids: IntArray) {
        drawableIds = ids
    }

    fun setAnimRun(run: Boolean) {
        animRun = run
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!animRun || drawableIds.isEmpty()) return
        val picture = context.getDrawable(drawableIds[0]) ?: return
        val size = height
        // The left edge moves across the width left after the square; e.g. width 500, height 50
        // and progress 30 of 100 give (450*30)/100 = 135. max is held at 1 or more, so a zero max
        // never divides by zero.
        val left = ((width - size) * progress / max.coerceAtLeast(1))
        picture.setBounds(left, 0, left + size, size)
        picture.draw(canvas)
    }
}
