package com.welratia.cardiy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;

import me.panpf.pagerid.PagerIndicator;

/**
 * A PagerIndicator that also marks the selected tab with a colored bar along its bottom. Used
 * without a ViewPager too: the tabs are the views the factory puts in the inner group (the
 * LinearLayout child given in the layout), and a tap selects the tab.
 */
public class ColorIndicator extends PagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorIndicator(Context context) {
        this(context, null);
    }

    public ColorIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.widget_indicator));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) getChildAt(0);
        float barHeight = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < group.getChildCount(); i++) {
            View tab = group.getChildAt(i);
            if (tab.isSelected()) {
                float left = group.getLeft() + tab.getLeft();
                float bottom = group.getTop() + tab.getBottom();
                canvas.drawRect(left, bottom - barHeight, left + tab.getWidth(), bottom, paint);
            }
        }
    }

    /** Redraws the bar when a tab changes, which with hardware drawing redraws only the tab. */
    @Override
    public void onDescendantInvalidated(View child, View target) {
        super.onDescendantInvalidated(child, target);
        invalidate();
    }
}
