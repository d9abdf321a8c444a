package com.welratia.cardiy.common.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height laid over
 * the top of the window's decor view. It works only when the window already has
 * FLAG_TRANSLUCENT_STATUS (API 19 and later), which the screens set before creating it.
 */
public class SystemBarTintManager {

	private static final int DEFAULT_TINT_COLOR = 0x99000000;

	private final boolean statusBarAvailable;
	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup decorView = (ViewGroup) window.getDecorView();
		statusBarAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;

		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
		statusBarTintView.setVisibility(View.GONE);
		if (statusBarAvailable) {
			decorView.addView(statusBarTintView);
		}
	}

	/**
	 * Shows or hides the tint; off until enabled.
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		if (statusBarAvailable) {
			statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Paints the tint with a colour or drawable resource.
	 */
	public void setStatusBarTintResource(int res) {
		if (statusBarAvailable) {
			statusBarTintView.setBackgroundResource(res);
		}
	}

	private static int getStatusBarHeight(Resources res) {
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
