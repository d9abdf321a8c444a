package com.welratia.cardiy.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull to refresh and an optional load-more footer. The pull header is the list's
 * first header view, so item positions in click callbacks start at 1 (getItemAtPosition accounts
 * for it); the footer shows the load state that the screen sets.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private boolean mLastItemVisible;
	private TextView mLoadMoreView;

	public PullToRefreshListView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mRefreshableView.addHeaderView(mHeaderLayout, null, false);
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * Called once the list comes to rest with its last item on screen.
	 */
	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	/**
	 * Adds the load-more footer (once) under the list's items.
	 */
	public void withLoadMoreView() {
		if (mLoadMoreView != null) {
			return;
		}
		Context context = getContext();
		mLoadMoreView = new TextView(context);
		mLoadMoreView.setGravity(Gravity.CENTER);
		mLoadMoreView.setTextColor(0xFF999999);
		mLoadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mLoadMoreView.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics()));
		mLoadMoreView.setVisibility(View.GONE);
		// The text sits in a holder, so the footer takes no room until a state is set.
		FrameLayout holder = new FrameLayout(context);
		holder.addView(mLoadMoreView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		mRefreshableView.addFooterView(holder, null, false);
	}

	public void setLoadMoreViewTextLoading() {
		setLoadMoreText("正在加载…");
	}

	public void setLoadMoreViewTextNoData() {
		setLoadMoreText("暂无数据");
	}

	public void setLoadMoreViewTextNoMoreData() {
		setLoadMoreText("没有更多了");
	}

	public void setLoadMoreViewTextError() {
		setLoadMoreText("加载失败");
	}

	private void setLoadMoreText(CharSequence text) {
		if (mLoadMoreView != null) {
			mLoadMoreView.setText(text);
			mLoadMoreView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible
				&& mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
