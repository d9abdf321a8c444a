/*
 * Opens the link passed in the starting intent, either as a web page in a WebView or, when the
 * type extra is 1, as a single image that Glide loads into an ImageView. initData reads the
 * extras, shows one of the two views and hides the other. For web pages, webViewSetting prepares
 * the WebView before loadUrl and lets page titles replace the toolbar title. Back first steps
 * through the WebView's history, while the toolbar's left button always finishes the activity.
 */
package com.welratia.cardiy.ui.web;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;

/**
 * 广告横幅的链接页：extra linkUrl为地址；type为0时在WebView中打开网页，
 * type为1时linkUrl是一张图片，整张显示在可滚动的区域里。
 */
public class WebActivity extends BaseActivity {

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private ScrollView imageSv;
    private ImageView imageIv;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        imageSv = findViewById(R.id.image_sv);
        imageIv = findViewById(R.id.image_iv);
        webView = findViewById(R.id.web_view);

        toolbarTitle.setText("详情");
        // A missing type extra gives 0, so every type other than 1 opens the link as a web page.
        int type = getIntent().getIntExtra("type", 0);
        String linkUrl = getIntent().getStringExtra("linkUrl");
        // On an empty or missing link only a toast is shown and nothing is loaded; the activity
        // stays open with the default title.
        if (StringUtils.isEmpty(linkUrl)) {
            showToast("链接地址为空");
            return;
        }
        if (type == 1) {
            webView.setVisibility(View.GONE);
            imageIv.setVisibility(View.VISIBLE);
            // Full width, wrapped height and adjusted view bounds together keep the image's aspect
            // ratio, so a tall picture keeps its full height.
            imageIv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageIv.setAdjustViewBounds(true);
            Glide.with(this).load(Uri.parse(linkUrl)).into(imageIv);
        } else {
            imageIv.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // 网页占满工具栏以下的区域
            imageSv.setFillViewport(true);
            webView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webViewSetting(webView);
            webView.loadUrl(linkUrl);
        }
    }

    /**
     * JavaScript and DOM storage let script-driven pages run, and wide viewport with overview mode
     * fits wide pages to the screen width. Pinch zoom stays enabled while the on-screen zoom
     * buttons are hidden.
     */
    private void webViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 链接在本界面内打开，页面标题显示在工具栏上
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Pages without a title keep the previous toolbar text, which starts as 详情.
                if (StringUtils.notEmpty(title)) {
                    toolbarTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In image mode the web view is gone, so back always closes the activity; in web mode it
        // steps back through visited pages first.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
