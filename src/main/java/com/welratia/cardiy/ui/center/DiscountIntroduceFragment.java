/*
 * A fragment that shows a web page whose base address is passed in through setContent. initData
 * configures the WebView and loads that address with the store id appended as the sId query value.
 * setContent has to be called before initData runs.
 */
package com.welratia.cardiy.ui.center;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.net.ServerUrl;
import com.welratia.cardiy.ui.BaseFragment;

public class DiscountIntroduceFragment extends BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Base page address without a query string. It stays null until setContent is called.
     */
    private String webStr;
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        webViewSetting(webView);
        // For example, a base of "x/a.html" and store id 5 give "x/a.html?sId=5" before
        // ServerUrl.resolve. If webStr is still null, the concatenation produces "null?sId=5".
        webView.loadUrl(ServerUrl.resolve(webStr + "?sId=" + AppApplication.getStoreId()));
    }

    @Override
    public void bindListener() {

    }

    public void setContent(String str){
        this.webStr=str;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_discount_introduce;
    }

    /**
     * Applies the same settings the activity uses, plus setTextZoom(250), which draws text at 250%
     * of its default size.
     */
    protected void webViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true); //支持多窗口
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放大视图
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setUserAgentString("wuliu-android");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(250);
        webSettings.setAppCacheEnabled(true);
        // On API 11 and later, zoom gestures stay on and the on-screen zoom buttons are hidden.
        // Below that level, setDisplayZoomControls is never called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
