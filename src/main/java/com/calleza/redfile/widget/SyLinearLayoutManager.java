package com.calleza.redfile.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f1;
import androidx.recyclerview.widget.s0_2;
import androidx.recyclerview.widget.z0_2;

public class SyLinearLayoutManager extends LinearLayoutManager {

    protected SyLinearLayoutManager() {
        // Orientation 0 is horizontal.
        super(0);
    }

    @Override
    public final void f0(z0_2 recycler, f1 state, int widthSpec, int heightSpec) {
        View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        Log.d("state:", state.toString());
        if (B() > 0) {
            try {
                measureFirstChild(recycler, widthSpec
                        , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // The measured dimensions are never available here, so this path always fails.
            if (p == 0) {
                throw null;
            }
            throw null;
        } else {
            // With no items, height is the exact spec size, or 0 for any other mode, so an empty
            // list collapses.
            int height = 0;
            if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
            }
            RecyclerView.g(b_3, widthSpec, height);
        }
    }

    public final void measureFirstChild(z0_2 recycler, int widthMeasureSpec, int heightMeasureSpec) {
        // Position 0 serves as the sample child for measuring.
        View child = recycler.k(0, Long.MAX_VALUE).itemView;
        if (child == null) {
            return;
        }
        s0_2 params = (s0_2) child.getLayoutParams();

        int padding = G();
        // G() plus D() is passed as the padding, and the child's own layout height decides the
        // resulting spec.
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                D() + padding,
                params.height);
        child.measure(widthMeasureSpec, childHeightSpec);
        child.getMeasuredWidth();
        throw null;
    }
}
