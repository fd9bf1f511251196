// Stand-in for com.google.android.material.bottomsheet.BottomSheetDragHandleView (Material Components 1.7+; the build uses 1.6.0): an image view tied to no bottom sheet.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomSheetDragHandleView extends AppCompatImageView {
    public BottomSheetDragHandleView(Context context, AttributeSet attrs) {
        // Unlike the Material class, no bottomSheetDragHandleStyle default is applied here.
        super(context, attrs);
    }

    /** Expands or collapses the bottom sheet it is in, if it can; tied to none here, it does nothing. */
    public boolean c() {
        return false;
    }
}
