package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welratia.cardiy.net.ServerUrl;

/**
 * Pager page of a car style that shows the server's parameter table comparing all its series, a
 * wide web page fitted to the screen width that can be zoomed. The URL, with the series ids, comes
 * in through the constructor.
 */
@SuppressLint("ValidFragment")
public class CarStyleCompareFragment extends Fragment {

	private String mUrl;
	private WebView mWebView;

	public CarStyleCompareFragment() {
	}

	public CarStyleCompareFragment(String url) {
		mUrl = url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The table is wider than the screen: it opens fitted to the width and can be zoomed.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (mUrl != null) {
			// The server part of the URL follows the cardiy.server setting, when set.
			mWebView.loadUrl(ServerUrl.resolve(mUrl));
		}
		return mWebView;
	}

	@Override
	public void onDestroyView() {
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroyView();
	}
}
