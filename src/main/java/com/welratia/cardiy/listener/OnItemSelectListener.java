/*
 * One callback method carrying one String value and named like the interface.
 */
package com.welratia.cardiy.listener;

public interface OnItemSelectListener {
	public void OnItemSelectListener(String value);
}
