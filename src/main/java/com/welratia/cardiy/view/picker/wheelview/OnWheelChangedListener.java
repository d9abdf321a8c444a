package com.welratia.cardiy.view.picker.wheelview;

/**
 * 当选项变更时
 */
public interface OnWheelChangedListener {
	/**
	 * 回调
	 * @param wheel
	 * @param oldValue
	 * @param newValue
     */
	 void onChanged(WheelView wheel, int oldValue, int newValue);
}
