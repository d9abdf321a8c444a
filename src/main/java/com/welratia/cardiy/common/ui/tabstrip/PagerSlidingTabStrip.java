/*
 * A horizontally scrolling row of equal-width text tabs, built from a ViewPager's adapter with one
 * tab per page, plus a sliding line under the current tab. The row stays empty until setViewPager
 * is called, which rebuilds the tabs and registers PageListener on the pager. PageListener stores
 * the pager's scroll position and offset, which onDraw reads to place the line, recolours the tabs
 * on selection, and forwards every event to the optional delegate listener.
 */
package com.welratia.cardiy.common.ui.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page titled by the adapter's getPageTitle: a tap on a tab
 * shows its page, and a line under the tabs follows the pager as it moves. Page changes are also
 * passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int TEXT_COLOR = 0xFF666666;
	private static final int SELECTED_TEXT_COLOR = 0xFF66CCFF;
	private static final int INDICATOR_COLOR = 0xFF66CCFF;
	/**
	 * Colours are ARGB; the underline is black at alpha 0x1A, so it shows as a faint grey line.
	 */
	private static final int UNDERLINE_COLOR = 0x1A000000;

	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;

	private int tabCount;
	/**
	 * Index of the page at the left of the pager's scroll, with the fraction (0 up to 1) moved
	 * towards the next page; PageListener writes both and onDraw reads them.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private final int indicatorHeight;
	private final int underlineHeight;
	private final int tabHeight;
	private final int tabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the strip's width, so the weight-1 tabs fill it even when
		// their text is narrower.
		setFillViewport(true);
		// Without this the ViewGroup skips onDraw and neither line would appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		tabHeight = dp(44);
		tabPadding = dp(16);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager is stored before this check, but its listener is added and the tabs are built
		// only once the adapter is present.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Tabs are built only here, from the adapter's count at that moment.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab keeps its own final position, so a tap selects that page.
				pager.setCurrentItem(position);
			}
		});
		// Tabs share the strip's width equally.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		// The colour follows the pager's current item, not currentPosition, which is also written
		// while a page is being dragged.
		int selected = pager == null ? 0 : pager.getCurrentItem();
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(i == selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		rectPaint.setColor(UNDERLINE_COLOR);
		// The faint underline spans the whole container; the indicator is drawn over it
		// afterwards.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// The line sits under the current tab and slides towards the next one while the pager moves.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Blends the current tab's edges towards the next tab's: with offset 0.25, a current tab
		// at 0–100 and a next tab at 100–200, the line runs from 25 to 125. The last tab has no
		// next tab, so it is skipped.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Called on every scroll step, so the line moves with the finger.
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// Clearing the offset snaps the line fully under the selected tab.
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	private int dp(int value) {
		// The cast truncates: at a density of 1.5, 3dp gives 4.5 and becomes 4 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
