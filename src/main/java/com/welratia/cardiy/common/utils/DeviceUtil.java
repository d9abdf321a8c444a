package com.welratia.cardiy.common.utils;

import android.content.Context;

/**
 * Screen measures of the device.
 */
public class DeviceUtil {

	/**
	 * dp to pixels on this screen, rounded.
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
