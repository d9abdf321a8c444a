package com.welratia.cardiy.view.picker.wheelview;

/**
 * 当选项点击时
 */
public interface OnWheelClickedListener {
	/**
	 * Notifies the wheel item was clicked
	 * @param wheel the wheel view
	 * @param itemIndex the item index
     */
	void onItemClicked(WheelView wheel, int itemIndex);
}
