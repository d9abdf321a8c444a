/*
 * Shows a web page in the screen's WebView. initData sets the toolbar title, configures the
 * WebView, hides the image scroller and loads a member-policy page whose address carries the
 * current store id as the sId query value. The toolbar's left icon is the only view given a click
 * listener, and onClick closes the screen when it is tapped.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.net.ServerUrl;
import com.welratia.cardiy.ui.BaseActivity;

public class DiscountIntroduceActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_iv)
    ImageView imageIv;
    @BindView(R.id.image_sv)
    ScrollView imageSv;

    /**
     * Only the toolbar_left id has an action. Clicks from any other view fall through to default
     * and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("会员乐享");
        webViewSetting(webView);
        // The layout holds both an image scroller and a WebView. This screen hides the scroller
        // and shows the WebView, so only the page is visible.
        imageSv.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The store id from AppApplication is appended as the sId value, and the whole address
        // goes through ServerUrl.resolve before loading, so the page shown depends on the current
        // store.
        webView.loadUrl(ServerUrl.resolve("http://service.example/manager/memberpolicy/index.html?sId=" + AppApplication.getStoreId()));
    }

    /**
     * Turns on JavaScript, DOM storage and pinch zoom without on-screen buttons. Wide viewport
     * together with overview mode fits the page to the screen width, and LOAD_NO_CACHE skips the
     * HTTP cache on each load. The app cache is limited to 1024 * 1024 * 8 = 8,388,608 bytes and
     * kept in the app's cache directory.
     */
    protected void webViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true); //支持多窗口
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放大视图
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        // This replaces the whole user-agent string instead of appending to it, so the server sees
        // only this value.
        webSettings.setUserAgentString("wuliu-android");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
