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
 * Pager page that shows one web page of the server (a shop's or a car style's page) in a WebView;
 * links open inside the page. The URL comes in through the constructor, like the other pages of
 * these pagers.
 */
@SuppressLint("ValidFragment")
public class NetworkContentFragment extends Fragment {

	private String mUrl;
	private WebView mWebView;

	public NetworkContentFragment() {
	}

	public NetworkContentFragment(String url) {
		mUrl = url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setUp(settings);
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

	/**
	 * Further settings of a page that needs them; none here.
	 */
	protected void setUp(WebSettings settings) {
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
