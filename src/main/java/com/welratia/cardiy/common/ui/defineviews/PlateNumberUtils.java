package com.welratia.cardiy.common.ui.defineviews;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the plate-number keyboard: its keys, the system keyboard and the screen height.
 */
public class PlateNumberUtils {

	/**
	 * Every KeyButton under the view, at any depth, in layout order.
	 */
	public static List<KeyButton> getAllChildViews(View view) {
		List<KeyButton> keys = new ArrayList<KeyButton>();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child instanceof KeyButton) {
					keys.add((KeyButton) child);
				}
				keys.addAll(getAllChildViews(child));
			}
		}
		return keys;
	}

	/**
	 * Keeps the system keyboard from opening for this field (it still takes focus and shows its
	 * cursor), and closes it if it is open.
	 */
	public static void hidethisboard(Context context, EditText editText) {
		editText.setShowSoftInputOnFocus(false);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * The screen height in pixels.
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
