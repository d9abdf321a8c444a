package com.welratia.cardiy.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welratia.cardiy.R;

/**
 * A row of five stars for a score from 0 to 5: tapping a star sets the score to that star's
 * number and reports it to the OnRatingChangeListener.
 */
public class RatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(float RatingCount);
	}

	private static final int STAR_COUNT = 5;

	private static final int STAR_SIZE_DP = 24;

	private static final int STAR_PADDING_DP = 4;

	private float mRating = 0;

	private OnRatingChangeListener mOnRatingChangeListener;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		int size = dp(STAR_SIZE_DP);
		int padding = dp(STAR_PADDING_DP);
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView star = new ImageView(context);
			star.setPadding(padding, padding, padding, padding);
			star.setImageResource(R.drawable.icon_star_unselect);
			final int count = i + 1;
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setRating(count);
					if (mOnRatingChangeListener != null) {
						mOnRatingChangeListener.onRatingChange(mRating);
					}
				}
			});
			addView(star, new LinearLayout.LayoutParams(size + 2 * padding, size + 2 * padding));
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		mOnRatingChangeListener = listener;
	}

	public float getRating() {
		return mRating;
	}

	/**
	 * Shows the score as that many filled stars (a fraction of one or more rounds to the nearest
	 * star).
	 */
	private void setRating(float rating) {
		mRating = Math.max(0, Math.min(STAR_COUNT, rating));
		int filled = Math.round(mRating);
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < filled ? R.drawable.icon_star_select
					: R.drawable.icon_star_unselect);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
