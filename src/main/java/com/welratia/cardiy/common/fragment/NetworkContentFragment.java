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
 * these pagers, and is kept in the arguments, which the framework gives back to a page it
 * re-creates through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class NetworkContentFragment extends Fragment {

	private static final String KEY_URL = "url";
	private WebView mWebView;

	public NetworkContentFragment() {
	}

	public NetworkContentFragment(String url) {
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		setArguments(args);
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
		String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
		if (url != null) {
			// The server part of the URL follows the cardiy.server setting, when set.
			mWebView.loadUrl(ServerUrl.resolve(url));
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
