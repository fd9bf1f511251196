/*
 * Sizes a RecyclerView's cross axis from its first item: onMeasure has measureFirstChild measure
 * item 0 with no height limit, keeps its size plus margins in measuredDimension, then sets the
 * height for a horizontal list or the width for a vertical one. An empty list gets a height of 0
 * unless the height spec is exact.
 */
package com.calleza.redfile.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SyLinearLayoutManager extends LinearLayoutManager {

    // The first child's width and height with its margins, as measureFirstChild last found them.
    private final int[] measuredDimension = new int[2];

    /**
     * Protected; starts horizontal and not reversed, with no context.
     */
    protected SyLinearLayoutManager() {
        super(null, 0, false);
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        Log.d("state:", state.toString());
        if (getItemCount() > 0) {
            // If item 0 cannot be fetched, the sizes from the last successful measure, or 0 at
            // first, are used.
            try {
                measureFirstChild(recycler, widthSpec
                        , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // An exact spec size stands. Otherwise a horizontal list is as tall as its first child
            // and a vertical one as wide, padding included.
            if (getOrientation() == 0) {
                // A child 48 high with margins of 4 and 4 and padding of 10 and 10 gives 76,
                // unless the height is exact.
                int height = measuredDimension[1] + getPaddingTop() + getPaddingBottom();
                setMeasuredDimension(widthSpec, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
                return;
            }
            int width = measuredDimension[0] + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSpec : width, heightSpec);
        } else {
            int height = 0;
            // An exact height of 200 gives 200; an AT_MOST spec of 500 still gives 0.
            if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
            }
            setMeasuredDimension(widthSpec, height);
        }
    }

    public final void measureFirstChild(RecyclerView.Recycler recycler, int widthMeasureSpec, int heightMeasureSpec) {
        View child = recycler.getViewForPosition(0);
        if (child == null) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        int padding = getPaddingTop();
        // Under the unspecified parent spec, a fixed child height is measured exactly, and match
        // or wrap content stays unspecified.
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                getPaddingBottom() + padding,
                params.height);
        child.measure(widthMeasureSpec, childHeightSpec);
        measuredDimension[0] = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        measuredDimension[1] = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        // Handing the view back to the recycler keeps the measuring pass from holding on to it.
        recycler.recycleView(child);
    }
}
