/*
 * Draws its rows from a private LinearLayout that is never attached as a child; the wheel
 * measures, lays out and draws it by hand, shifted so the current row sits between the two lines.
 * The state is currentItem plus scrollingOffset, a pixel shift of the rows. doScroll moves the
 * offset and steps currentItem each time it passes half a row, and changeCurrent rebuilds the rows
 * and notifies listeners. Changes to the adapter's data arrive through dataObserver, which clamps
 * the current item and rebuilds.
 */
package com.welratia.cardiy.view.picker.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.picker.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel over a WheelViewAdapter: five rows show, the middle one (between two lines)
 * is the current item. Dragging turns the wheel item by item and settles on the nearest row on
 * release; a tap tells the click listeners which row was tapped.
 */
public class WheelView extends View {

    /**
     * With five rows visible, SIDE_ITEMS below is 5 / 2 + 1 = 3, so rebuildItems makes seven rows.
     */
    private static final int VISIBLE_ITEMS = 5;
    /** Rows built on each side of the current one: the visible half plus one for scrolling. */
    private static final int SIDE_ITEMS = VISIBLE_ITEMS / 2 + 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Pixel shift of the drawn rows, positive downward. It is reset to 0 on release after a drag,
     * in setCurrentItem and on data changes.
     */
    private int scrollingOffset;
    /**
     * Height of one row, averaged over the built rows; when it is 0, nothing is drawn and touches
     * are ignored.
     */
    private int itemHeight;
    private boolean scrolling;
    /**
     * downY is where the touch began, used for the slop test; lastY is the previous event's y,
     * used for the delta of each move.
     */
    private float downY;
    private float lastY;

    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();
    private final int touchSlop;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the current item in range after the data shrinks: a count falling from 10 to 4
            // with currentItem 7 gives 3, and an empty adapter gives 0.
            if (currentItem >= getCount()) {
                currentItem = Math.max(0, getCount() - 1);
            }
            scrollingOffset = 0;
            rebuildItems();
            // Relayout is requested because the row height, and so the wheel's height, may change.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(ContextCompat.getColor(context, R.color.cp_color_divider));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregisters from the old adapter so its data changes stop rebuilding this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Resets to the first row without telling the changing listeners; the observer call then
        // rebuilds the rows.
        currentItem = 0;
        dataObserver.onChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (clamped to the adapter's range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        // Example: with 10 items, 15 becomes 9 and -2 becomes 0; with no items nothing happens.
        if (getCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(getCount() - 1, index));
        scrollingOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        // Listeners hear only real changes, so setting the same item again does not notify them.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Rows are rebuilt before the listeners run, so the listeners already see the wheel around
        // the new item.
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /** Fills itemsLayout with the rows from currentItem - SIDE_ITEMS to currentItem + SIDE_ITEMS. */
    private void rebuildItems() {
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Example: with currentItem 0 the range is -3 to 3, and rows -3 to -1 are padding rows
        // from getEmptyItem.
        for (int i = currentItem - SIDE_ITEMS; i <= currentItem + SIDE_ITEMS; i++) {
            View view = i >= 0 && i < getCount()
                    ? viewAdapter.getItem(i, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout);
            // Padding rows must keep their place, because onDraw expects the current row at child
            // index SIDE_ITEMS.
            if (view == null && getCount() > 0 && (i < 0 || i >= getCount())) {
                // Keeps the padding row's height with a hidden copy of the first row.
                view = viewAdapter.getItem(0, null, itemsLayout);
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
            if (view != null) {
                itemsLayout.addView(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        layoutItems(getWidth());
    }

    private void layoutItems(int width) {
        // Before the wheel has a width, the rows take their natural width; the height is always
        // unspecified, so every row gets its natural height.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        int count = itemsLayout.getChildCount();
        // Averaging assumes all rows are the same height: seven rows totalling 700 px give 100 px.
        itemHeight = count == 0 ? 0 : itemsLayout.getMeasuredHeight() / count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the rows at natural width to size the wheel: 100 px rows with no padding ask
        // for a height of 500 px, which resolveSize then fits to the parent's spec.
        layoutItems(0);
        int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        if (itemsLayout.getWidth() != getWidth()) {
            layoutItems(getWidth());
        }
        // Example: a height of 500 and a row height of 100 put the middle row's top at 200. The
        // translation is then 200 - 300 + offset, so with offset 0 the current row, child 3, is
        // drawn from 200 to 300, between the two lines.
        float centerTop = (getHeight() - itemHeight) / 2f;
        canvas.save();
        // Clipping to the padding keeps the extra rows above and below from drawing there.
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        canvas.translate(0, centerTop - SIDE_ITEMS * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture when the wheel is disabled, empty or not yet
        // measured.
        if (!isEnabled() || getCount() == 0 || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the touch-down point: with a slop of 16, a 10 px move
                // still counts as a tap.
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    doScroll((int) (event.getY() - lastY));
                }
                // lastY advances even before scrolling starts, so the first scroll step is only
                // the latest move, not the whole distance past the slop.
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // Settles on the row nearest the middle; doScroll keeps the offset within
                    // half a row.
                    scrolling = false;
                    scrollingOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                    // Maps the tap to a row counted from the centre: height 500, row height 100,
                    // currentItem 5 and y 420 give round(1.7) = 2, so index 7. Rows outside the
                    // data are ignored.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    int index = currentItem + rows;
                    if (index >= 0 && index < getCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events of this gesture coming to this view.
        return true;
    }

    /**
     * Example: with 100 px rows, offset 0 and a delta of +70, the offset of 70 is over 50, so it
     * becomes -30 and currentItem steps back one. The loops repeat for fast moves that span
     * several rows.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Dragging down brings earlier rows to the middle.
        while (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            scrollingOffset -= itemHeight;
            changeCurrent(currentItem - 1);
        }
        while (scrollingOffset < -itemHeight / 2 && currentItem < getCount() - 1) {
            scrollingOffset += itemHeight;
            changeCurrent(currentItem + 1);
        }
        // No pulling past the first or last row.
        if ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == getCount() - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }
}
