package com.welratia.cardiy.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one refreshable view (a ListView for PullToRefreshListView): pulling
 * down while that view is at its top opens a header, and letting go once the header is fully open
 * calls the OnRefreshListener; onRefreshComplete closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Whether a pull may start a refresh.
	 */
	public enum Mode {
		/** No pull refreshes the view. */
		DISABLED,
		/** Pulling down from the top refreshes the view. */
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** The pull moves the header by half the finger's distance. */
	private static final float FRICTION = 2.0f;

	private static final int HEADER_HEIGHT_DP = 50;

	protected final T mRefreshableView;

	/** The header that the pull opens; the subclass places it above its content. */
	protected final LoadingLayout mHeaderLayout;

	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;

	private final int mTouchSlop;
	private float mInitialMotionY;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Creates the wrapped view, with the attributes given to this layout.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the wrapped view shows its top, so a downward pull opens the header.
	 */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			if (mMode == Mode.DISABLED && mState != State.REFRESHING) {
				setState(State.RESET);
			}
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Ends a refresh (or an unfinished pull): the header closes.
	 */
	public final void onRefreshComplete() {
		mIsBeingDragged = false;
		setState(State.RESET);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = mLastMotionY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				float dy = y - mLastMotionY;
				if (dy > mTouchSlop && isReadyForPullStart()) {
					mLastMotionY = y;
					mIsBeingDragged = true;
				}
				break;
			default:
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isReadyForPullStart()) {
					mInitialMotionY = mLastMotionY = event.getY();
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
						setState(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Opens the header by the pulled distance and tells whether letting go would refresh.
	 */
	private void pullEvent() {
		int pull = Math.round(Math.max(0, mLastMotionY - mInitialMotionY) / FRICTION);
		mHeaderLayout.setVisibleHeight(pull);
		if (pull >= mHeaderLayout.getContentHeight()) {
			setState(State.RELEASE_TO_REFRESH);
		} else {
			setState(State.PULL_TO_REFRESH);
		}
	}

	private void setState(State state) {
		if (state == mState) {
			return;
		}
		mState = state;
		switch (state) {
			case RESET:
				mHeaderLayout.setText("下拉刷新");
				mHeaderLayout.setVisibleHeight(0);
				break;
			case PULL_TO_REFRESH:
				mHeaderLayout.setText("下拉刷新");
				break;
			case RELEASE_TO_REFRESH:
				mHeaderLayout.setText("松开刷新");
				break;
			case REFRESHING:
				mHeaderLayout.setText("正在刷新…");
				mHeaderLayout.setVisibleHeight(mHeaderLayout.getContentHeight());
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
				break;
		}
	}

	/**
	 * The pull header: a row whose visible height follows the pull, with its state text at the
	 * bottom.
	 */
	static class LoadingLayout extends FrameLayout {

		private final TextView mText;
		private final int mContentHeight;

		LoadingLayout(Context context) {
			super(context);
			mContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
					context.getResources().getDisplayMetrics());
			mText = new TextView(context);
			mText.setGravity(Gravity.CENTER);
			mText.setTextColor(0xFF999999);
			mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mText.setText("下拉刷新");
			addView(mText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight, Gravity.BOTTOM));
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}

		int getContentHeight() {
			return mContentHeight;
		}

		void setText(CharSequence text) {
			mText.setText(text);
		}

		void setVisibleHeight(int height) {
			android.view.ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp.height != height) {
				lp.height = height;
				setLayoutParams(lp);
			}
		}
	}
}
