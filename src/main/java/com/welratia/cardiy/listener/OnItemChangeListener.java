/*
 * One callback method with no arguments, so implementors get no item data.
 */
package com.welratia.cardiy.listener;

public interface OnItemChangeListener {
	void onItemChange();
}
