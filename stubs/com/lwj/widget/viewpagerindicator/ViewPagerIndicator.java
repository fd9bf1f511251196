// Stand-in for com.github.LinweiJ:ViewPagerIndicator (not served here): the layout constructor, the page count d and loop flag q the app sets, and move(), drawing one dot per page with the current page's dot in the accent colour.
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {
    /** Number of dots (pages). */
    public int d;
    /** Whether the pager loops (not drawn differently here). */
    public boolean q;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int position;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /** Marks the dot of the page at position (percent and direction only animate the real one). */
    public void move(float percent, int position, boolean isLeft) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float distance = 3 * radius;
        float startX = getWidth() / 2f - (d - 1) * distance / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < d; i++) {
            dotPaint.setColor(i == position ? 0xFFE8453C : 0xFFBBBBBB);
            canvas.drawCircle(startX + i * distance, y, radius, dotPaint);
        }
    }
}
