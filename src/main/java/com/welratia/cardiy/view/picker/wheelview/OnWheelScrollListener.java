package com.welratia.cardiy.view.picker.wheelview;

/**
 * 滚动监听
 */
public interface OnWheelScrollListener {
	/**
	 * 回调开始滚动
	 * @param wheel WheelView
     */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 回调停止滚动
	 * @param wheel WheelView
     */
	void onScrollingFinished(WheelView wheel);
}
