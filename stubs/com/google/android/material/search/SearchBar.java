// Stand-in for com.google.android.material.search.SearchBar (Material Components 1.8+; the build uses 1.6.0): a plain Toolbar.
package com.google.android.material.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class SearchBar extends Toolbar {
    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
