/*
 * A list view that measures tall enough to show all its rows, so it can sit inside a scroll view.
 */
package com.ralrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 展开全部条目的listview，用于嵌套在scrollview中
 */
public class FixedListView extends MyListView {

    public FixedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the list take its full content height. The
        // shift keeps the size within the 30 bits a MeasureSpec holds, because the top two bits
        // carry the mode.
        super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST));
    }
}
