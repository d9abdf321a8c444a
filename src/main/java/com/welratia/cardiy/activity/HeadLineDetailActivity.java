package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.net.ServerUrl;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a headline or a help page (the Toutiao under KEY_NEWS: its title in the bar, its address
 * in the page). With KEY_NEWS_FLAG true the item is a headline of the shop's list: a logged-in
 * user can add it to, or take it off, the favourites (admin/isshoucangtoutiao.jsp,
 * shoucangtoutiao.jsp, cancelshoucangtoutiao.jsp, each answering {"error":"0", ...}; the first
 * says {"isshoucang":1} when it is a favourite).
 */
public class HeadLineDetailActivity extends SwipeBackActivity {

	public static final String KEY_NEWS = "key_news";
	public static final String KEY_NEWS_FLAG = "key_news_flag";

	/** Server of the pages whose address is a path. */
	private static final String HOST = "http://www.server.example:8080";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textCollect;
	private WebView mWvNews;
	private Toutiao mNews;
	private boolean flag;
	private boolean isCollect;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headline_detail);

		mNews = getIntent().getParcelableExtra(KEY_NEWS);
		flag = getIntent().getBooleanExtra(KEY_NEWS_FLAG, false);
		token = FacilitySharedPreferences.getInstance().getString("token", "");
		initView();
		if (mNews != null) {
			loadNews();
			// Favourites need a headline of the list (its id) and a logged-in user.
			if (flag && mNews.getId() > 0 && !token.isEmpty()) {
				textCollect.setVisibility(View.VISIBLE);
				isShoucang();
			}
		}
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textCollect = (TextView) findViewById(R.id.head_collect);
		textCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeShoucang();
			}
		});
		mWvNews = (WebView) findViewById(R.id.wv_news);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadNews() {
		if (mNews.getTitle() != null) {
			textHeadTitle.setText(mNews.getTitle());
		}
		String url = mNews.getAddress();
		if (url == null || url.isEmpty()) {
			Toast.makeText(this, "链接地址为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = HOST + url;
		}
		WebSettings settings = mWvNews.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Links open in this page.
		mWvNews.setWebViewClient(new WebViewClient());
		mWvNews.loadUrl(ServerUrl.resolve(url));
	}

	private void setCollectText() {
		textCollect.setText(isCollect ? "已收藏" : "收藏");
	}

	private void isShoucang() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			return;
		}
		carRetrofitManager.isShoucangToutiao(token, mNews.getId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.body() != null) {
						JSONObject object = JSON.parseObject(response.body().string());
						if ("0".equals(object.getString("error"))) {
							isCollect = object.getIntValue("isshoucang") == 1;
							setCollectText();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}

	/**
	 * Adds the headline to the favourites, or takes it off when it is one; the label changes once
	 * the server has answered error "0".
	 */
	private void changeShoucang() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		final boolean cancel = isCollect;
		Call<ResponseBody> call = cancel ? carRetrofitManager.cancelShoucangToutiao(token, mNews.getId())
				: carRetrofitManager.shoucangToutiao(token, mNews.getId());
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.body() != null) {
						JSONObject object = JSON.parseObject(response.body().string());
						if ("0".equals(object.getString("error"))) {
							isCollect = !cancel;
							setCollectText();
							Toast.makeText(HeadLineDetailActivity.this, cancel ? "已取消收藏" : "收藏成功",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					Toast.makeText(HeadLineDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(HeadLineDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mWvNews.canGoBack()) {
			mWvNews.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
