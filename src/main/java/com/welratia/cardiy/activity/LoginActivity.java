/*
 * Logs in with a phone number and an SMS verification code. The code button checks the number,
 * disables itself, starts a worker thread that counts i down once per second and posts messages to
 * handler to relabel the button, and then asks the server for a code. The login button sends phone
 * and code. A JSON reply with error "0" stores the token and moves to setDefaultShop, which
 * finishes the screen. The counter i and the flag mThreadRun are shared by the worker thread,
 * handler, login callback and onDestroy. Touches outside the focused EditText hide the keyboard.
 */
package com.welratia.cardiy.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends SwipeBackActivity {

    /**
     * Package-private so that LoginActivity$$ViewBinder can assign these fields during
     * ButterKnife.bind.
     */
    @Bind(R.id.edt_name)
    EditText edtPhone;
    @Bind(R.id.textView_xieyi)
    TextView tv;
    @Bind(R.id.edt_password)
    EditText edtVerificationcode;

	@Bind(R.id.btn_login)
	Button btnLogin;
	@Bind(R.id.btn_verificationcode)
	Button btnverificationcode;
	@Bind(R.id.btnBack)
	 Button btnBack;
	@Bind(R.id.textHeadTitle)
	TextView textHeadTitle;
	/**
	 * Each request reassigns these Call handles, so only the most recent login and code request
	 * are held.
	 */
	private Call<ResponseBody> responseBodyCallLogin = null;
	private Call<ResponseBody> responseBodyCallGet = null;
	private String phonenum;
	private String verificationcode;

	public static final String KEY_LOGIN="key_login";

	/**
	 * Read by handler for the button label, decremented by the countdown thread, and set back to
	 * 60 by message -8.
	 */
	private int i = 60;// 验证码重发倒计时（秒）
	/**
	 * The countdown posts only while this is true. Once it is cleared, the loop runs i down to 0
	 * without sleeping, and the reset message -8 is not sent.
	 */
	private boolean mThreadRun = false;

	/**
	 * Server reply handling: error "0" saves the session and continues to setDefaultShop; "1"
	 * shows a wrong-code toast; any other value shows nothing. A null body shows login_error and
	 * stores success=false.
	 */
	private void login(final  String phonenum, final  String verificationcode) {
		hideSoftInput();
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, this.getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		} else {
			responseBodyCallLogin = carRetrofitManager.login(phonenum, verificationcode);
			responseBodyCallLogin.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						if (response.body() != null) {
							String result = response.body().string();
							JSONObject jsonObject = JSON.parseObject(result);
							String error = jsonObject.getString("error");
							if (error != null && error.equals("0")) {
								String token = jsonObject.getString("token");
								FacilitySharedPreferences.getInstance().saveUserInfo(token, phonenum, true,true);
								// Stops countdown messages so the code button is not relabelled
								// while the default shop is being set.
								mThreadRun = false;
								setDefaultShop(token);
							} else if ("1".equals(error)) {
								Toast.makeText(LoginActivity.this, "亲，验证码输入错误噢！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_error), Toast.LENGTH_SHORT).show();
							FacilitySharedPreferences.getInstance().putBoolean("success", false);
						}
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_error), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					FacilitySharedPreferences.getInstance().putBoolean("success", false);
					Toast.makeText(LoginActivity.this, (LoginActivity.this.getString(R.string.login_error)), Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	/**
	 * A stored shop_id of 0 or more is sent to the server, and the screen finishes when the reply
	 * has error "0". A missing id reads as -1 and finishes at once. Any other reply shows
	 * login_error and resets the code button.
	 */
	private void setDefaultShop(final String token){
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, this.getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		int shopID=FacilitySharedPreferences.getInstance().getInt("shop_id",-1);
		if(shopID>=0){
			carRetrofitManager.setDefaultShop(token,shopID).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						if (response.body() != null) {
							String result = response.body().string();
							JSONObject jsonObject = JSON.parseObject(result);
							String error = jsonObject.getString("error");
							if (error != null && error.equals("0")) {
								LoginActivity.this.finish();
								return;
								}
							}
						Toast.makeText(LoginActivity.this, (LoginActivity.this.getString(R.string.login_error)), Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(-8);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					FacilitySharedPreferences.getInstance().putBoolean("success", false);
					Toast.makeText(LoginActivity.this, (LoginActivity.this.getString(R.string.login_error)), Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			LoginActivity.this.finish();
		}

	}


	/**
	 * Created on the activity's thread, so messages posted by the countdown thread run here, where
	 * views may be touched. -9 shows the current i, for example "重新发送(42)"; -8 restores the idle
	 * state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				btnverificationcode.setText("重新发送(" + i + ")");
			} else if (msg.what == -8) {
				btnverificationcode.setText("获取验证码");
				btnverificationcode.setClickable(true);
				i = 60;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run before initView, which uses textHeadTitle and btnBack filled in by the binder.
		ButterKnife.bind(this);
		initView();
		// Prefills both fields from the stored "phone" and "password" preferences, using empty
		// strings when nothing is stored.
		edtPhone.setText(FacilitySharedPreferences.getInstance().getString("phone", ""));
		edtVerificationcode.setText(FacilitySharedPreferences.getInstance().getString("password", ""));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toutiao news = new Toutiao();
				news.setAddress("http://www.app-host.example:8080/Car_files/my/yonghuxieyi");
				news.setTitle("用户协议");
				UIHelper.showHeadLineDetailActivity(LoginActivity.this, news, false);

			}
		});

		// Snapshot of the prefilled values; here it only triggers the offline toast when both are
		// non-empty.
		phonenum = edtPhone.getText().toString();
		verificationcode = edtVerificationcode.getText().toString();
		if (!phonenum.isEmpty() && !verificationcode.isEmpty()) {
			if (Utils.isNetWorkConnected() == false) {
				Toast.makeText(this, this.getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			}
		}
	}

	void initView() {
		textHeadTitle.setText(R.string.login);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginActivity.this.finish();
			}
		});

	}


	/**
	 * Logs in with the last values held in phonenum and verificationcode, and does nothing if
	 * either is null or empty.
	 */
	private void tryAutoLogin() {
		if (phonenum != null && verificationcode != null && !phonenum.equals("") && !verificationcode.equals("")) {
			login(phonenum, verificationcode);
		}
	}

    /**
     * Any view in this window works as the token source, so hiding via edtPhone closes the
     * keyboard whichever field has focus.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtPhone.getWindowToken(), 0);
    }

	/**
	 * Both buttons arrive here through the binder's debouncing listeners.
	 */
	@OnClick({R.id.btn_login, R.id.btn_verificationcode})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_verificationcode:
				phonenum = edtPhone.getText().toString();
				verificationcode = edtVerificationcode.getText().toString();
				if (Utils.isMobileNO(phonenum) == false) {
					Toast toast = Toast.makeText(this, "手机号输入有误，请重新输入", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, -30, -30);
					toast.show();
				} else {
					// The button is disabled before the thread starts so a second tap cannot
					// launch another countdown; only message -8 re-enables it.
					btnverificationcode.setClickable(false);
					btnverificationcode.setText("重新发送("+ i +")");
					mThreadRun = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Counts from the current i: starting at 60, it posts labels 60 down
							// to 1, one per second, and leaves i at 0.
							for (; i > 0; i--) {
								if(mThreadRun) {
									handler.sendEmptyMessage(-9);
									if (i <= 0) {
										break;
									}
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							// Only posts the reset when nothing stopped the countdown, that is no
							// successful login and no onDestroy.
							if(mThreadRun) {
								handler.sendEmptyMessage(-8);
							}
						}
					}).start();
					//get verification code
					RequestVerificationCode();
				}
				break;

			case R.id.btn_login://登录
				phonenum = edtPhone.getText().toString();
				verificationcode = edtVerificationcode.getText().toString();
				// Both fields must be non-empty; otherwise the content_null toast is shown and no
				// request is made.
				if(phonenum !=null && verificationcode!=null &&!phonenum.equals("") && !verificationcode.equals("")) {
					login(phonenum, verificationcode);
				}else{
					Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.content_null), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	
	
	//收起键盘
	public static Boolean hideInputMethod(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}

	/**
	 * True only when v is an EditText and the touch lies outside its on-window bounds. The
	 * comparisons are strict, so for a field at left 100 and width 200, x=100 counts as outside
	 * and x=101 as inside.
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		boolean HideInput = false;
		if ((v != null) && (v instanceof EditText)) {
			int[] location = {0, 0};
			v.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top
					+ v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				HideInput = false;
			} else {
				HideInput = true;
			}
		}
		return HideInput;
	}

	/**
	 * On a press outside the focused EditText that actually hides the keyboard, the event is
	 * consumed, so the tap does not also reach the view under it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				if (hideInputMethod(this, v)) {
					return true; // 隐藏键盘时，其他控件不响应点击事件
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Clearing mThreadRun keeps the countdown thread from posting to a destroyed screen; unbind
	 * then nulls the bound view fields.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mThreadRun=false;
		ButterKnife.unbind(LoginActivity.this);
	}

	/**
	 * Uses the phonenum captured in onClick. Error "0" shows the success toast; any other reply, a
	 * null body or a network failure shows fail_verificationcode, while an IOException is only
	 * logged.
	 */
	private void RequestVerificationCode() {
		hideSoftInput();
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, this.getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		} else {
			responseBodyCallGet = carRetrofitManager.requestVerificationCode(phonenum);
			responseBodyCallGet.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						if (response.body() != null) {
							String result = response.body().string();
							JSONObject jsonObject = JSON.parseObject(result);
							String error = jsonObject.getString("error");
							if (error != null && error.equals("0")) {
								Toast.makeText(LoginActivity.this, getString(R.string.success_verificationcode), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						Toast.makeText(LoginActivity.this, getString(R.string.fail_verificationcode), Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					Toast.makeText(LoginActivity.this, (getString(R.string.fail_verificationcode)), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
