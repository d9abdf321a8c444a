/*
 * Lays out adapter items side by side in one row and scrolls them sideways by its own offset. When
 * an adapter is set or reports a change, rebuildChildren recreates every child view. onMeasure
 * sizes each child, and onLayout places the children left to right and works out how far the row
 * can scroll. Touches reach both the children and a GestureDetector: drags and flings move
 * mScrollX through scrollToX, which keeps it within 0..mMaxScrollX, flings go on frame by frame in
 * computeScroll, and taps are matched against child bounds and reported as item clicks.
 */
package com.welratia.cardiy.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that scrolls sideways, for short lists of cards (loan plans,
 * vouchers). Every item view is built when the data changes; a tap on an item goes to the
 * OnItemClickListener with this view as the parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Current horizontal offset in pixels; kept within 0..mMaxScrollX by scrollToX and reset to 0
	 * whenever a new adapter is set.
	 */
	private int mScrollX = 0;
	/**
	 * How far the content reaches past the visible width, recomputed on each layout; it is 0 when
	 * every item fits, so the row then cannot move.
	 */
	private int mMaxScrollX = 0;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling, so a touch freezes the row; returning true lets the
				// detector go on to report the scrolls, flings and taps that follow.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the old finger position minus the new one, so dragging left raises
				// the offset and reveals items further right.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward fling must increase the offset; the
				// min and max X arguments keep the fling inside the scrollable range.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int x = (int) e.getX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child bounds include the scroll offset while the tap does not, so the offset
					// is subtracted: with mScrollX 100, a child spanning 200..300 is hit by taps
					// at x 100..199.
					if (x >= child.getLeft() - mScrollX && x < child.getRight() - mScrollX
							&& y >= child.getTop() && y < child.getBottom()) {
						// The child index serves as the position; it matches the adapter position
						// because rebuildChildren adds one child per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Moves the observer from the old adapter to the new one, so only the current adapter's
		// changes cause a rebuild.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mScrollX = 0;
		rebuildChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void rebuildChildren() {
		// Old item views are handed back to the adapter as convert views.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Old views are matched by index only: the view that was at index i is offered
				// again for item i, and items past the old count get null.
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Items without layout params wrap their width and fill the row's height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// With an exact height, each child gets exactly that height minus the vertical padding;
		// otherwise a child may take any height it needs.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A positive fixed width is applied exactly; WRAP_CONTENT and MATCH_PARENT are
			// negative constants, so they let the child pick its own width.
			int childWidthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		// Without an exact height, the row is as tall as its tallest child plus padding, capped by
		// an AT_MOST limit: an 80 px child with 8 px padding above and below gives 96, or 90 under
		// an AT_MOST of 90.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = maxChildHeight + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// For example, content ending at x 900 with no right padding, in a view 600 wide, can
		// scroll 300.
		mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
		// Clamps the offset again, since fewer items or a wider view can leave it past the new
		// maximum.
		scrollToX(mScrollX);
	}

	private void scrollToX(int x) {
		mScrollX = Math.max(0, Math.min(mMaxScrollX, x));
		scrollTo(mScrollX, 0);
	}

	@Override
	public void computeScroll() {
		// This is true while a fling is still moving; each step applies the new position and asks
		// for another frame.
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every event reaches both the items and the gesture detector, which scrolls the row and
		// turns taps into item clicks.
		boolean handled = super.dispatchTouchEvent(event);
		handled |= mGesture.onTouchEvent(event);
		return handled;
	}
}
