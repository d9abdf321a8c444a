/*
 * Draws a column of index labels spread evenly over the height above a reserved bottom strip, and
 * maps touches to them. A down or move picks the entry under the finger, clamped to the list. Only
 * when that entry differs from the last one does it highlight it, show its text in the overlay and
 * call the listener, so a slide calls it once per entry crossed. Release or cancel clears the
 * highlight and hides the overlay; overlay and listener are both optional.
 */
package com.welratia.cardiy.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index bar (热, A-Z ...). Touching or sliding over an entry tells the listener its text
 * and position and shows the text in the overlay TextView, which hides again on release.
 */
public class BrandSideIndexBar extends View {

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexItems = new ArrayList<>();
    private int navigationBarHeight;
    private TextView mOverlayTextView;
    private OnIndexTouchedChangedListener mOnIndexChangedListener;
    /**
     * -1 means no entry is touched, so onDraw highlights none; it holds another value only while a
     * finger is down.
     */
    private int mCurrentIndex = -1;

    public BrandSideIndexBar(Context context) {
        this(context, null);
    }

    public BrandSideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setIndexItems(List<String> indexItems) {
        // A null list becomes an empty one, so onDraw draws nothing and onTouchEvent ignores
        // touches; a given list is kept as is, so later changes to it show at the next draw.
        mIndexItems = indexItems == null ? new ArrayList<>() : indexItems;
        invalidate();
    }

    /** Height at the bottom left free for a navigation bar. */
    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
        invalidate();
    }

    public BrandSideIndexBar setOverlayTextView(TextView overlay) {
        mOverlayTextView = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        mOnIndexChangedListener = listener;
    }

    private float itemHeight() {
        // Each entry gets an equal share of the height above navigationBarHeight, and Math.max(1,
        // ...) keeps an empty list from dividing by zero: height 1000, bar 100 and 27 items give
        // about 33.3 px per entry.
        return (float) (getHeight() - navigationBarHeight) / Math.max(1, mIndexItems.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so minus half of ascent plus descent shifts the baseline to center
        // the text on the row's middle.
        float offset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mIndexItems.size(); i++) {
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == mCurrentIndex ? R.color.widget_index_text_selected : R.color.widget_index_text));
            canvas.drawText(mIndexItems.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2 + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexItems.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Row under the finger: y 150 with 33.3 px rows gives 4; a y above the top or past
                // the last row is clamped, so dragging beyond the ends keeps the first or last
                // entry.
                int index = (int) (event.getY() / itemHeight());
                index = Math.max(0, Math.min(mIndexItems.size() - 1, index));
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    String text = mIndexItems.get(index);
                    if (mOverlayTextView != null) {
                        mOverlayTextView.setVisibility(VISIBLE);
                        mOverlayTextView.setText(text);
                    }
                    if (mOnIndexChangedListener != null) {
                        mOnIndexChangedListener.onIndexChanged(text, index);
                    }
                    invalidate();
                }
                // Returning true on the down keeps the gesture's move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next touch on the same entry counts as a change and calls the
                // listener again.
                mCurrentIndex = -1;
                if (mOverlayTextView != null) {
                    mOverlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return true;
    }
}
