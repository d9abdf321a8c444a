/*
 * initData picks the title and the page URL from the "type" extra, and getContent fetches that
 * page with a GET while a progress view shows. The success path cuts the HTML down with getBody
 * and renders it as styled text. The error path only hides the progress and shows a toast.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.Utils;

/**
 * 文字内容页：按extra "type"显示用户协议（0）或隐私声明（1），
 * 内容是服务器上的协议页面，取回后以文字显示在tv_content中。
 */
public class ContentActivity extends BaseActivity {
    /** 用户协议页面 */
    private static final String XIEYI_URL = "http://www.autoservice.example:8080/Car_files/my/yonghuxieyi";
    /** 隐私声明页面 */
    private static final String YINSI_URL = "http://www.autoservice.example:8080/Car_files/my/yinsishenming";

    // 由ContentActivity_ViewBinding绑定
    ImageView toolbarLeft;
    TextView toolbarTitle;
    TextView toolbarRightText;
    ImageView toolbarRightImg;
    Toolbar toolbar;
    TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content;
    }

    @Override
    public void initData() {
        String url;
        // Any value other than 1 shows the user agreement, including a missing extra, which
        // defaults to 0.
        if (getIntent().getIntExtra("type", 0) == 1) {
            toolbarTitle.setText("隐私声明");
            url = YINSI_URL;
        } else {
            toolbarTitle.setText("用户协议");
            url = XIEYI_URL;
        }
        getContent(url);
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
            default:
                break;
        }
    }

    /**
     * 取回页面，只显示body中的内容
     */
    private void getContent(String url) {
        showProgress();
        getDataFromServer(Request.Method.GET, url, String.class, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                // Only the body part is passed to HtmlCompat, so the head section is never fed
                // into the text view.
                tvContent.setText(HtmlCompat.fromHtml(getBody(response), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    /**
     * Tags are searched in a lower-cased copy so "<BODY" and "<body" match alike. The slice is
     * then taken from the original string. For example, "<html><body class=a>Hi</body></html>"
     * finds the '>' after class=a and then "</body>", and returns "Hi". A null input gives "".
     * With no "<body" tag, or no '>' after it, the whole input is returned. With no "</body>",
     * everything after the opening tag is returned.
     */
    private static String getBody(String html) {
        if (html == null) {
            return "";
        }
        String lower = html.toLowerCase();
        int start = lower.indexOf("<body");
        if (start < 0) {
            return html;
        }
        start = lower.indexOf('>', start);
        if (start < 0) {
            return html;
        }
        int end = lower.indexOf("</body>", start);
        return end < 0 ? html.substring(start + 1) : html.substring(start + 1, end);
    }
}
