package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

/**
 * Pager page of a car style that shows the server's parameter table comparing all its series, a
 * wide web page fitted to the screen width that can be zoomed. The URL, with the series ids, comes
 * in through the constructor.
 */
@SuppressLint("ValidFragment")
public class CarStyleCompareFragment extends NetworkContentFragment {

	public CarStyleCompareFragment() {
	}

	public CarStyleCompareFragment(String url) {
		super(url);
	}

	/**
	 * The table is wider than the screen: it opens fitted to the width and can be zoomed.
	 */
	@Override
	protected void setUp(WebSettings settings) {
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
	}
}
