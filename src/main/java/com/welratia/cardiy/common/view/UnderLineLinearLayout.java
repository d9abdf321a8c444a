/*
 * Draws a timeline beside its rows: a vertical line from the centre of the first child to the
 * centre of the last, with a dot at each child's vertical centre. onDraw runs after layout and
 * places the dots from each child's top and bottom, so rows of any height line up. The constructor
 * forces vertical orientation and a left padding of at least 24dp to leave room for the line.
 */
package com.welratia.cardiy.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout drawn as a timeline: a line runs down its left margin through a dot beside each
 * row; the dot of the first row is drawn larger and in the accent colour.
 */
public class UnderLineLinearLayout extends LinearLayout {

	private static final int LINE_MARGIN_DP = 24;

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFirstDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * X of the line in pixels: half of the 24dp margin, so the line runs down the middle of the
	 * padding strip (12 px at density 1).
	 */
	private final int mLineX;
	private final float mDotRadius;
	private final float mFirstDotRadius;

	public UnderLineLinearLayout(Context context) {
		this(context, null);
	}

	public UnderLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// A ViewGroup skips onDraw by default; without this call the timeline is never drawn.
		setWillNotDraw(false);
		mLineX = dp(LINE_MARGIN_DP) / 2;
		mDotRadius = dp(4);
		mFirstDotRadius = dp(6);
		mLinePaint.setColor(0xFFDDDDDD);
		mLinePaint.setStrokeWidth(dp(1));
		mDotPaint.setColor(0xFFBBBBBB);
		mFirstDotPaint.setColor(0xFF66CCFF);
		// Rows start right of the line.
		setPadding(Math.max(getPaddingLeft(), dp(LINE_MARGIN_DP)), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getChildCount();
		// With no rows there is nothing to anchor the line or the dots to.
		if (count == 0) {
			return;
		}
		float firstY = centerY(getChildAt(0));
		float lastY = centerY(getChildAt(count - 1));
		// A single row gets its dot but no line, since the line would have zero length.
		if (count > 1) {
			canvas.drawLine(mLineX, firstY, mLineX, lastY, mLinePaint);
		}
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (i == 0) {
				canvas.drawCircle(mLineX, centerY(child), mFirstDotRadius, mFirstDotPaint);
			} else {
				canvas.drawCircle(mLineX, centerY(child), mDotRadius, mDotPaint);
			}
		}
	}

	private float centerY(View child) {
		// Midpoint of the child's top and bottom in this layout's coordinates: a row from 40 to
		// 100 gets its dot at 70.
		return (child.getTop() + child.getBottom()) / 2f;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
