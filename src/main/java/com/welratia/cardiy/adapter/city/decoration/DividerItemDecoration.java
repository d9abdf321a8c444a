/*
 * Draws a thin divider under each list item. getItemOffsets reserves mDividerHeight pixels below
 * every child, and onDraw paints a rectangle of the divider colour into exactly that gap.
 */
package com.welratia.cardiy.adapter.city.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;

/**
 * A one-pixel line in cp_color_divider below every item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerHeight;

    public DividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.cp_color_divider));
        // The height is in raw pixels, not dp, so the line stays one physical pixel thick on every
        // screen density.
        mDividerHeight = 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge, inside the reserved offset. For a
            // child ending at y=200 it fills 200 to 201, spanning the list width minus its
            // horizontal padding.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
