/*
 * Draws a token as a single replacement span. The view is measured and laid out again on every
 * size query and every draw. Its measured width becomes the span's width, and the view is drawn
 * with its bottom on the line's bottom.
 */
package com.calleza.redfile.widget.multiphone;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

/** Draws a token's view in place of its text. */
public class TokenSpan extends ReplacementSpan {
    public final View view;
    public final Object token;

    public TokenSpan(View view, Object token) {
        this.view = view;
        this.token = token;
    }

    /**
     * Both specs are unlimited, so the view takes the size it asks for.
     */
    private void prepView() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        prepView();
        return view.getMeasuredWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        prepView();
        canvas.save();
        // Bottom minus the view's height lines the view's bottom up with the line's bottom; e.g.
        // bottom 60 and height 40 put the view's top at 20.
        canvas.translate(x, bottom - view.getMeasuredHeight());
        view.draw(canvas);
        canvas.restore();
    }
}
