/*
 * Three callbacks: two take no arguments, and onPick passes a position with a City.
 */
package com.welratia.cardiy.listener;

import com.welratia.cardiy.model.City;

/**
 * 功能: 选择城市回调
 * 
 */
public interface OnPickListener {
	void onCancel();
	void onLocate();
	void onPick(int position, City data);
}
