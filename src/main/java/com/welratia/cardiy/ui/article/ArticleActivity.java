/*
 * Shows one article in detail. It reads an "id" extra, posts it to the article info endpoint (with
 * the user's id and guid when logged in), and fills the title, creation time, view count and a
 * WebView with the returned HTML. The loaded Article is kept in a field that the share menu and
 * the collect-state event handler both read, so the share dialog reflects changes made elsewhere.
 * All clicks from the toolbar and the like row go through one onClick switch on the view id.
 */
package com.welratia.cardiy.ui.article;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Article;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.model.result.ArticleResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.ShareDialog;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleActivity extends BaseActivity {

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
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_zan_num2)
    TextView tvZanNum2;
    @BindView(R.id.iv_zan_2)
    ImageView ivZan2;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_info;
    }

    /**
     * Article id taken from the launching intent in initData; 0 when the extra is missing.
     */
    private int id;

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public void bindListener() {
        // All three listeners are this activity, so clicks arrive in onClick and are told apart by
        // view id.
        toolbarLeft.setOnClickListener(this);
        toolbarRightImg.setOnClickListener(this);
        llZan.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("头条详情");

        toolbarRightImg.setImageResource(R.drawable.icon_more);

        // Settings are applied before any content is loaded into the WebView.
        webViewSetting(webView);

        id = getIntent().getIntExtra("id", 0);
        Map<String, String> params = new HashMap<>();
        params.put("id",""+id);

        // Both callbacks call hideProgress, so the dialog closes on success, on a server error
        // code and on a network failure.
        showDialog("正在获取头条详情...");
        // Logged-out users send only the id; the identity pair is added only after login.
        if(AppApplication.isLogin()) {
            params.put("userid", "" + AppApplication.getUserId());
            params.put("userguid", AppApplication.getUserGuid());
        }
        getDataFromServer(Request.Method.POST, "http://api.example/api2/article/getinfo", params, ArticleResult.class,
                new Response.Listener<ArticleResult>() {

                    @Override
                    public void onResponse(ArticleResult response) {
                        hideProgress();
                        // On a non-OK code the message is shown and nothing is filled in; the
                        // article field stays null, which keeps the share button inert.
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            showToast(response.getMessage());
                            return;
                        }
                        // Cached for the share dialog and for collect-state events.
                        article = response.getResults();
                        titleText.setText(article.getTitle());
                        // The author line shows the creation time, not an author name.
                        authorText.setText(article.getCreatetime());
                        viewnumText.setText(""+ article.getViewNum());
                        // The HTML comes from the response body as a string, with no base URL,
                        // rather than from a page fetch.
                        webView.loadDataWithBaseURL(null,article.getContent(),"text/html","UTF-8",null);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    }
                });
    }

    /**
     * Null until the info request succeeds.
     */
    Article article;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_zan:
                // Like clicks are ignored while logged out.
                if(!AppApplication.isLogin()){
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("cId",""+getIntent().getIntExtra("cId",0));
                params.put("type","0");
                params.put("userid", "" + AppApplication.getUserId());
                params.put("userguid", AppApplication.getUserGuid());
                break;
            case R.id.toolbar_right_img:
                // Skips rapid repeat taps and taps made before the article has loaded.
                if(Utils.isFastClick() || article == null){
                    return;
                }
                // The id is re-read from the intent with the same default of 0, so it matches the
                // id field.
                ShareDialog.newInstance(getIntent().getIntExtra("id",0),article.isCollect(),article.getTitle(),article.getLogo()).show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Turns on zoom, wide viewport, JavaScript, DOM storage and the app cache. It disables the
     * HTTP cache and file access, sets a custom user agent string, and hides both scroll bars.
     */
    protected void webViewSetting(WebView web) {
        WebSettings settings = web.getSettings();

        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(true);   // webView可以支持缩放
        settings.setSupportZoom(true);           // 可以缩放大小
        settings.setUseWideViewPort(true);       // 采用宽view布局
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);               // 不使用缓存
        settings.setPluginState(WebSettings.PluginState.ON);            // 启用插件支持
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);    // 高优先级
        settings.setUserAgentString("wuliu-android");                  // 特殊标志

        settings.setDomStorageEnabled(true);                            // 开启dom缓存

        settings.setAppCacheMaxSize(8 * 1024 * 1024);                   // 缓存最大为8M
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath()); // 缓存路径
        settings.setAllowFileAccess(false);  // 设置在WebView内部是否允许访问文件
        // Text is drawn at 250 percent of the WebView's default size.
        settings.setTextZoom(250);

        settings.setAppCacheEnabled(true);

        web.requestFocus();
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Event type 6 carries the new collect state. A result of 0 clears the flag and any other
     * value sets it; for example, a result of 1 makes the next share dialog open as collected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeArticle(BaseEvent<Integer> baseEvent) {
        // 6: 收藏状态变化
        if (baseEvent.getEventType() == 6) {
            if(baseEvent.getResults()==0){
                article.setCollect(false);
            }else{
                article.setCollect(true);
            }
        }
    }

    private void loadNews(String url){

    }
}
