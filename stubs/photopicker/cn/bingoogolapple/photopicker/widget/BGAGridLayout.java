// Stand-in for the BGAPhotoPicker library: the square three-column grid that the nine-photo layouts
// place their cells in.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class BGAGridLayout extends ViewGroup {
    /**
     * Three columns and a 4dp gap are fixed in this stub; the library's nine-photo layouts read
     * their column count and spacing from XML attributes.
     */
    private static final int COLUMNS = 3;
    private final int mGap;
    private int mCellSize;

    BGAGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mCellSize = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mGap) / COLUMNS);
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + (rows == 0 ? 0 : rows * mCellSize + (rows - 1) * mGap);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (mCellSize + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (mCellSize + mGap);
            View child = getChildAt(i);
            child.layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
