/*
 * Shows one store activity's details. It configures the WebView, posts the id from the intent, and
 * fills the title, creation time, view count and HTML body from the response. A non-OK code shows
 * the server's message and a network failure shows the load-failure string; in both cases the
 * views are left unfilled.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Activity;
import com.welratia.cardiy.model.result.ActivityResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.HashMap;

public class StoreActivityActivity extends BaseActivity {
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
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.author_text)
    TextView authorText;
    @BindView(R.id.viewnum_text)
    TextView viewnumText;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Activity id from the intent; 0 when the extra is missing.
     */
    private int id;

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("活动详情");
        // Applied before the content is loaded, so the HTML renders with these settings.
        webViewSetting(webView);
        id = getIntent().getIntExtra("id", 0);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        String url = "https://app-server.example/api2/store/activity/getinfo";
        getDataFromServer(Request.Method.POST, url, map, ActivityResult.class, new Response.Listener<ActivityResult>() {
            @Override
            public void onResponse(ActivityResult activityResult) {
                if (activityResult.getError() != ResponseStatus.STATUS_OK){
                    showToast(activityResult.getMessage());
                    return;
                }
                Activity activity = activityResult.getResults();
                titleText.setText(activity.getTitle());
                // Empty when createtime is empty, otherwise just createtime.
                String authorTime = "";
                if (StringUtils.notEmpty(activity.getCreatetime())){
                    authorTime = authorTime + activity.getCreatetime();
                }
                authorText.setText(authorTime);
                // Concatenated to a String because TextView.setText(int) would treat the count as
                // a resource id.
                viewnumText.setText(activity.getViewNum() + "");
                // A null base URL makes the page's base about:blank, so relative links in the HTML
                // do not resolve to a site.
                webView.loadDataWithBaseURL(null, activity.getContent(),"text/html","UTF-8",null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(getString(R.string.load_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    /**
     * Sets zoom, viewport, caching, storage and scrolling for the given WebView; initData calls it
     * once before loading.
     */
    protected void webViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript in the loaded HTML runs.
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes resources come from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Fixed user agent sent with every request the page makes.
        webSettings.setUserAgentString("wuliu-android");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(false);
        // Text is drawn at 250 percent of its normal size.
        webSettings.setTextZoom(250);
        webSettings.setAppCacheEnabled(true);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // 关闭webview中缩放按钮
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on through the built-in controls; only the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_info;
    }
}
