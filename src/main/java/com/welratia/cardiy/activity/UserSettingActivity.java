/*
 * Builds the user settings screen. It has rows that open the phone-change, security-question,
 * profile and web-page screens, two toggles saved in FacilitySharedPreferences, a cache-size
 * readout with a clear action, a quit button and a hidden tap counter. The profile arrives through
 * the Intent extra KEY_USERINFO. Each onResume requests the security questions with RxJava and
 * stores them in mQuestionList, which the security row passes on. The phone and security rows open
 * their screens only when the preference "setting_disign" is false, and tapping the design row
 * five times flips that flag. The activity registers itself with AppManager in onCreate and
 * removes itself in onDestroy.
 */
package com.welratia.cardiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.FileUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserSettingActivity extends Activity {
	private Button mBtnBack;
	private AppContext ac = null;
	private RelativeLayout mInfo, mPhone, mSafe, mXieyi, mAbout, mCache,
			mPrivite, mDesgin;
	private Button mQuit;
	private TextView mCacheSize, textPhone, textSafe;
	private ImageView mNotiction, mUpdate;
	private TextView textHeadTitle;

	private boolean notiction;
	private boolean autoUpdate;
	/**
	 * Intent extra key under which callers pass the UserInfo that onCreate reads.
	 */
	public final static String KEY_USERINFO = "key-userinfo";
	private UserInfo mUserInfo;
	/**
	 * Null until the first getSafeQuestions response arrives, so an early tap on the security row
	 * passes null.
	 */
	private QuestionList mQuestionList = null;
	/**
	 * Counts taps on the design row since the last toggle; it is reset to 0 at each creation and
	 * after every fifth tap.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which uses mUserInfo for the phone text and the profile row.
		mUserInfo = getIntent().getParcelableExtra(KEY_USERINFO);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.setting);
		initView();
		ac = (AppContext) getApplication();
		count = 0;
	}

	void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.user_setting);

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mPhone = (RelativeLayout) findViewById(R.id.setting_phone_select);
		mPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Defaults to true, so until the flag is turned off a tap only shows the notice
				// dialog.
				if (FacilitySharedPreferences.getInstance().getBoolean(
						"setting_disign", true)) {
					Utils.showDailog(UserSettingActivity.this, "正在装修中，敬请期待");
				} else {
					UIHelper.showUserChangeMobileActivity(UserSettingActivity.this);
				}
			}
		});
		textPhone = (TextView) findViewById(R.id.setting_mod_phone);
		// Without a UserInfo extra, the phone text keeps its layout value.
		if (mUserInfo != null) {
			textPhone.setText(mUserInfo.getMobile());
		}

		mXieyi = (RelativeLayout) findViewById(R.id.setting_xieyi_select);
		mXieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each web row builds a Toutiao holding only an address and a title, and opens it
				// in the headline detail screen with false as the last argument.
				Toutiao news = new Toutiao();
				news.setAddress("http://www.autoservice.example:8080/Car_files/my/yonghuxieyi");
				news.setTitle("用户协议");
				UIHelper.showHeadLineDetailActivity(UserSettingActivity.this,
						news, false);
			}
		});
		mSafe = (RelativeLayout) findViewById(R.id.setting_safe_select);
		mSafe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 if (FacilitySharedPreferences.getInstance().getBoolean(
				 "setting_disign", true)) {
				 Utils.showDailog(UserSettingActivity.this, "正在装修中，敬请期待");
				 } else {
				UIHelper.showUserSafeActivity(UserSettingActivity.this,
						mQuestionList);
				 }
			}
		});
		textSafe = (TextView) findViewById(R.id.setting_mod_safe);

		mInfo = (RelativeLayout) findViewById(R.id.setting_info_select);
		mInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showUserInfo(UserSettingActivity.this, mUserInfo);
			}
		});

		mNotiction = (ImageView) findViewById(R.id.setting_notiction_select);
		// Notifications default to on. The image shows the stored state, and the field mirrors it
		// so each click can flip both.
		notiction = FacilitySharedPreferences.getInstance().getBoolean(
				"setting_notiction", true);
		if (notiction) {
			mNotiction.setImageResource(R.drawable.btn_kongjian_s);
		} else {
			mNotiction.setImageResource(R.drawable.btn_kongjian_n);
		}
		mNotiction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (notiction) {
					mNotiction.setImageResource(R.drawable.btn_kongjian_n);
					FacilitySharedPreferences.getInstance().putBoolean(
							"setting_notiction", false);
				} else {
					mNotiction.setImageResource(R.drawable.btn_kongjian_s);
					FacilitySharedPreferences.getInstance().putBoolean(
							"setting_notiction", true);
				}
				// Flipped after the write, so the branch above tests the old state. Tapping while
				// on stores false and shows the off image.
				notiction = !notiction;
			}
		});
		mUpdate = (ImageView) findViewById(R.id.setting_update_select);
		// Auto-update defaults to off, unlike notifications; its click handler flips the setting
		// the same way.
		autoUpdate = FacilitySharedPreferences.getInstance().getBoolean(
				"setting_update", false);
		if (autoUpdate) {
			mUpdate.setImageResource(R.drawable.btn_kongjian_s);
		} else {
			mUpdate.setImageResource(R.drawable.btn_kongjian_n);
		}
		mUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (autoUpdate) {
					mUpdate.setImageResource(R.drawable.btn_kongjian_n);
					FacilitySharedPreferences.getInstance().putBoolean(
							"setting_update", false);
				} else {
					mUpdate.setImageResource(R.drawable.btn_kongjian_s);
					FacilitySharedPreferences.getInstance().putBoolean(
							"setting_update", true);
				}
				autoUpdate = !autoUpdate;
			}
		});
		// 计算缓存的大小
		long fileSize = 0;
		String cacheSize = "0KB";
		File filesDir = getFilesDir();
		File cacheDir = getCacheDir();

		// The total is the internal files directory plus the cache directory and, where supported,
		// the external cache directory.
		fileSize += FileUtils.getDirSize(filesDir);
		fileSize += FileUtils.getDirSize(cacheDir);
		// 2.2版本才有将应用缓存转移到sd卡的功能
		if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
			File externalCacheDir = UserSettingActivity.this
					.getExternalCacheDir();
			fileSize += FileUtils.getDirSize(externalCacheDir);
		}
		// A total of zero keeps the "0KB" text instead of formatting it.
		if (fileSize > 0)
			cacheSize = FileUtils.formatFileSize(fileSize);

		mCache = (RelativeLayout) findViewById(R.id.setting_cache_select);
		mCacheSize = (TextView) findViewById(R.id.setting_cache_text);
		mCacheSize.setText(cacheSize);
		mCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.clearAppCache(UserSettingActivity.this);
				// The label is reset right after clearAppCache returns, without measuring the
				// directories again.
				mCacheSize.setText("0KB");
			}
		});
		mAbout = (RelativeLayout) findViewById(R.id.setting_about_select);
		mAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toutiao news = new Toutiao();
				news.setAddress("http://www.autoservice.example:8080/Car_files/my/about");
				news.setTitle("关于我们");
				UIHelper.showHeadLineDetailActivity(UserSettingActivity.this,
						news, false);
			}
		});
		mPrivite = (RelativeLayout) findViewById(R.id.setting_privite_select);
		mPrivite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toutiao news = new Toutiao();
				news.setAddress("http://www.autoservice.example:8080/Car_files/my/yinsishenming");
				news.setTitle("隐私声明");
				UIHelper.showHeadLineDetailActivity(UserSettingActivity.this,
						news, false);
			}
		});

		mQuit = (Button) findViewById(R.id.setting_quit_select);
		mQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 退出方法
				new Thread(new Runnable() {
					public void run() {
						// Clears the stored user info and then calls AppExit, both on a new thread
						// started by the click, so the click handler returns at once.
						FacilitySharedPreferences.getInstance().clearUserInfo();
						AppManager.getAppManager()
								.AppExit(UserSettingActivity.this);
					}
				}).start();
			}
		});

		mDesgin = (RelativeLayout) findViewById(R.id.setting_design_select);
		mDesgin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				count++;
				// Worked example: taps one to four only raise count; the fifth resets it to 0 and
				// flips "setting_disign". With the default true, the phone and security rows then
				// open their screens.
				if (count == 5) {
					count = 0;
					if (FacilitySharedPreferences.getInstance().getBoolean(
							"setting_disign", true)) {
						FacilitySharedPreferences.getInstance().putBoolean(
								"setting_disign", false);
					} else {
						FacilitySharedPreferences.getInstance().putBoolean(
								"setting_disign", true);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes come from UserSafeActivity; any other request or result code leaves the label
		// unchanged.
		if (requestCode == UserSafeActivity.USERSAFE_REQUESTCODE
				&& resultCode == UserSafeActivity.USERSAFE_RETURNCODE) {
			textSafe.setText("点击设置详情");
		}
	}

	private void getSafeQuestions() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {

			Toast.makeText(this, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
		} else {
			String token = FacilitySharedPreferences.getInstance().getString("token", "");
			// The request runs on the io scheduler and its results arrive on the main thread, so
			// the callbacks may update views.
			carRetrofitManager.getSafeQuestions(token)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<QuestionList>() {
						@Override
						public void call(final QuestionList obj) {
							// A null result is ignored, leaving any earlier list in place.
							if (obj != null) {
								mQuestionList = obj;
								textSafe.setText("点击设置详情");
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// Any error only shows a short toast, and mQuestionList keeps its
							// previous value.
							Toast.makeText(UserSettingActivity.this, "error",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume refreshes mQuestionList after the user returns from another
		// screen.
		getSafeQuestions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the AppManager list it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}
