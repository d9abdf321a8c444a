package com.welratia.cardiy.common.dialog;

/**
 * Implemented by callers that react when the wheel's selected index changes.
 */
public interface OnItemSelectedListener {
	/**
	 * Callback method to be invoked when an item in the wheel has been
	 * selected.
	 * 
	 * @param index
	 *            the selected index
	 */
	void onItemSelected(int index);
}
