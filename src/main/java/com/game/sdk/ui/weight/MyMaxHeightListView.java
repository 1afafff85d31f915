/*
 * Caps the list's measured height. When a positive cap is set, the parent's height spec is
 * replaced by AT_MOST cap, so a short list wraps its rows and a long one stops at the cap and
 * scrolls.
 */
package com.game.sdk.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose height is capped at the value given to setListViewHeight (px).
 */
public class MyMaxHeightListView extends ListView {
    /**
     * Any value of 0 or less means no cap.
     */
    private int listViewHeight = -1;

    public MyMaxHeightListView(Context context) {
        super(context);
    }

    public MyMaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listViewHeight > 0) {
            // Example: with a 600 px cap, rows totalling 900 px measure to 600, and rows totalling
            // 300 px measure to 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
