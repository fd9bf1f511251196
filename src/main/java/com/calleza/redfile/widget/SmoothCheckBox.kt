/*
 * Keeps its checked state in one field and redraws on every change. onDraw paints a filled circle,
 * then either a tick or an outline ring, with one shared Paint whose style and color are reset for
 * each shape. Colors and stroke width come from SmoothCheckBox attributes, with a 2 dp stroke by
 * default.
 */
package com.calleza.redfile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import com.calleza.redfile.R

/** A round check box: a filled circle when checked, a ring when not. */
class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), Checkable {
    private var checked = false
    private val checkedColor: Int
    private val uncheckedColor: Int
    private val strokeColor: Int
    private val tickColor: Int
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox)
        checkedColor = a.getColor(R.styleable.SmoothCheckBox_color_checked, Color.RED)
        uncheckedColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked, Color.WHITE)
        strokeColor = a.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, Color.LTGRAY)
        tickColor = a.getColor(R.styleable.SmoothCheckBox_color_tick, Color.WHITE)
        paint.strokeWidth = a.getDimension(R.styleable.SmoothCheckBox_stroke_width, 2 * resources.displayMetrics.density)
        a.recycle()
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Only redraws; no listener is told of the change.
        this.checked = checked
        invalidate()
    }

    override fun toggle() = setChecked(!checked)

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Subtracting the stroke width keeps the ring inside the view; e.g. 48×48 px with a 6 px
        // stroke gives center 24 and r 18.
        val r = minOf(cx, cy) - paint.strokeWidth
        paint.style = Paint.Style.FILL
        paint.color = if (checked) checkedColor else uncheckedColor
        canvas.drawCircle(cx, cy, r, paint)
        paint.style = Paint.Style.STROKE
        paint.color = if (checked) tickColor else strokeColor
        if (checked) {
            // The tick runs from (cx−r/2, cy) down to (cx−r/8, cy+r/3) and up to (cx+r/2, cy−r/3);
            // with r 18 that is (15,24), (21.75,30), (33,18).
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, paint)
            canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, paint)
        } else {
            canvas.drawCircle(cx, cy, r, paint)
        }
    }
}
