/*
 * One callback method taking an int index and named like the interface.
 */
package com.welratia.cardiy.listener;

public interface OnItemClickListener {
	public void OnItemClickListener(int index);
}
