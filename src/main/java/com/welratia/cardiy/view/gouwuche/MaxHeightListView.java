/*
 * Measures as a ListView with an AT_MOST height limit, so the list wraps its rows up to the cap.
 */
package com.welratia.cardiy.view.gouwuche;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.welratia.cardiy.R;

/**
 * A ListView that wraps its rows but grows no taller than R.dimen.gwc_list_max_height; beyond
 * that it scrolls.
 */
public class MaxHeightListView extends ListView {

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.gwc_list_max_height);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The parent's size lowers the cap unless the spec is UNSPECIFIED, whose size carries no
        // limit. Example: with a 300 px cap, a parent EXACTLY 200 px gives AT_MOST 200, and a
        // parent UNSPECIFIED gives AT_MOST 300.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && heightSize < maxHeight) {
            maxHeight = heightSize;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
