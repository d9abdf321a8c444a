package com.welratia.cardiy.common.utils;

import android.util.Log;

/**
 * Debug logging of the older screens under the caller's tag.
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
