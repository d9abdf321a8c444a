/*
 * Fetches the current store's information and renders its HTML content in a WebView. initData
 * posts the store id only when AppApplication already holds store info. On a reply it configures
 * the WebView through webViewSetting and then loads the content string directly. On failure it
 * shows a load-failure toast. The fragment registers no click handling.
 */
package com.welratia.cardiy.ui.store;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.result.StoreResult;
import com.welratia.cardiy.ui.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the store's HTML description in a WebView.
 */
public class StoreInfoFragment extends BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_info;
    }

    @Override
    public void initData() {
        // When no store info is held, no request is sent and the WebView stays empty.
        if (AppApplication.getStoreInfo() != null) {
            Map<String, String> params = new HashMap<>();
            // The id is turned into a string by concatenation, because params holds only strings.
            params.put("store_id", AppApplication.getStoreId() + "");
            getDataFromServer(Request.Method.POST, "http://api.example/api2/store/getinfo", params, StoreResult.class, new Response.Listener<StoreResult>() {
                @Override
                public void onResponse(StoreResult result) {
                    // The settings are applied just before each load, so the WebView keeps its
                    // defaults until a reply arrives.
                    webViewSetting(webView);
                    // The content is handed over as a UTF-8 HTML string, not fetched from a URL.
                    // With a null base URL, relative links inside it have no server address to
                    // resolve against.
                    webView.loadDataWithBaseURL(null, result.getResults().getContent(), "text/html", "UTF-8", null);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(getString(R.string.load_fail));
                }
            });
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Applies display, zoom, script, storage and cache settings to the given WebView, hides its
     * scrollbars and gives it focus.
     */
    protected void webViewSetting(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        //设置是否支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //设置此属性，可任意比例缩放
        webSettings.setSupportZoom(true);
        //设置是否支持html中的viewport标签
        webSettings.setUseWideViewPort(true);
        //载入页面，调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置是否启动js
        webSettings.setJavaScriptEnabled(true);
        //设置是否缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //是否加自己的userAgent
        webSettings.setUserAgentString("wuliu-android");
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, or 8 MB, for the application cache, which is kept in
        // the app's cache directory set on the next line.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(false);
        //文字缩放的百分比
        webSettings.setTextZoom(250);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        mWebView.requestFocus();
        //取消滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Built-in zoom stays on for pinch gestures, while setDisplayZoomControls(false) hides the
        // on-screen zoom buttons. That call exists only from API 11 onward, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
    }
}
