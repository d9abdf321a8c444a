package com.welratia.cardiy.common.utils;

import android.util.Log;

/**
 * Debug logging of the older screens under one tag, the app's.
 */
public class LogUtils {

	private static final String TAG = "cardiy";

	public static void LOGD(String message) {
		Log.d(TAG, message);
	}
}
