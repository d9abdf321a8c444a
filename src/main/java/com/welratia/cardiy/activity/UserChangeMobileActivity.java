/*
 * Screen for confirming the current mobile number before changing it. It shows the number stored
 * in preferences, can request a verification code for it, and submits the number and code as a
 * login. A successful login stores the returned token and number, closes this screen and opens the
 * second login screen. The stop link instead fetches the security question list and opens the
 * first security question screen. Each network request is kept in a field so onDestroy can cancel
 * it or unsubscribe, and the failure callbacks ignore cancelled calls.
 */
package com.welratia.cardiy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserChangeMobileActivity extends Activity{
	/**
	 * Number sent for verification codes and logins. It starts as the stored phone and is
	 * overwritten with the edit text only when the change button is pressed.
	 */
	private String phonenum;
	private String verificationcode;
	
	Button btnBack;
	TextView textHeadTitle;
	
	TextView textMoblieTip;
	EditText edtPhone;
	EditText edtVerificationcode;
	
	Button btnverificationcode;
	Button btnLogin;
	/**
	 * Kept so onDestroy can cancel the login request; each press of the change button replaces it
	 * with the newest call.
	 */
	private Call<ResponseBody> responseBodyCallLogin = null;
	private Call<ResponseBody> responseBodyCallGet = null;
	/**
	 * Kept so onDestroy can unsubscribe from the security question request started by the stop
	 * link.
	 */
	private Subscription subscriptionQuestions = null;
	
	TextView textMoblieStop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy passes this same instance to AppManager.finishActivity, so the two calls go
		// together.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_change_login);
		initView();
	}
	void initView(){
		btnBack=(Button) findViewById(R.id.btnBack);
		textHeadTitle=(TextView) findViewById(R.id.textHeadTitle);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textHeadTitle.setText(R.string.user_old_mobile);
		
		textMoblieTip=(TextView) findViewById(R.id.textView_old_mobile_tip);
		// Both values come from preferences, with an empty string when nothing is stored, and
		// prefill the two edit texts below.
		phonenum=FacilitySharedPreferences.getInstance().getString("phone", "");
		verificationcode=FacilitySharedPreferences.getInstance().getString("password", "");
		textMoblieTip.setText("当前手机号："+phonenum);
		edtPhone=(EditText) findViewById(R.id.edt_name);
		edtPhone.setText(phonenum);
		edtVerificationcode=(EditText) findViewById(R.id.edt_password);
		edtVerificationcode.setText(verificationcode);
		btnverificationcode=(Button) findViewById(R.id.btn_verificationcode);
		btnverificationcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestVerificationCode();
				
			}
		});
		
		btnLogin=(Button) findViewById(R.id.btn_change_mobile);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields are reread on every press, so a later verification code request uses
				// whatever number was typed here.
				phonenum=edtPhone.getText().toString();
				verificationcode=edtVerificationcode.getText().toString();
				
				// Empty input only shows the content_null toast, and nothing is sent.
				if(phonenum==null||verificationcode==null||phonenum.equals("")||verificationcode.equals("")){
					Toast.makeText(getApplicationContext(),getApplicationContext().getString(R.string.content_null),
							Toast.LENGTH_SHORT).show();
				}else{
					login(phonenum, verificationcode);
				}
			}
		});
		textMoblieStop=(TextView) findViewById(R.id.textView_old_mobile_stop);
		textMoblieStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSafeQuestions();
			}
		});
		
	}
	//隐藏软键盘
		private void hideSoftInput() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any window token of this screen would do; the phone field's token is used.
			imm.hideSoftInputFromWindow(edtPhone.getWindowToken(), 0);
		}
	private void getSafeQuestions(){
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		// A null from builder() is treated as having no network, so the request is skipped with a
		// toast.
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		} else {
			String token=FacilitySharedPreferences.getInstance().getString("token", "");
			// The request runs on the io scheduler and its result is delivered on the main thread,
			// where starting an activity and showing toasts are allowed.
			subscriptionQuestions=carRetrofitManager.getSafeQuestions(token).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread()).subscribe(
					new Action1<QuestionList>() {
						@Override
						public void call(QuestionList result) {
							// A null list opens nothing and shows no message.
							if (result != null) {
								UIHelper.showUserSafeQuestion1Activity(UserChangeMobileActivity.this, result);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Toast.makeText(UserChangeMobileActivity.this, "error", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	//登录
		private void login(final String phonenum,final String verificationcode){
			// 先隐藏键盘
			hideSoftInput();
			CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
			if (carRetrofitManager == null) {
				Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			} else {
				// The parameters shadow the fields, so the values captured when the button was
				// pressed are sent.
				responseBodyCallLogin=carRetrofitManager.login(phonenum, verificationcode);
				responseBodyCallLogin.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							if (response.body() != null) {
								// An OkHttp body can be read only once, so it is read into a
								// string and then parsed with fastjson.
								String json = response.body().string();
								JSONObject jsonObject = JSON.parseObject(json);
								
								String error=jsonObject.getString("error");
								// Only an error field equal to "0" counts as success. A null body,
								// a missing field or any other value falls through to the
								// login_error toast below.
								if(error!=null&&error.equals("0")){
									String token=jsonObject.getString("token");
									// The new token and the entered number are saved before this
									// screen finishes and the second login screen opens.
									FacilitySharedPreferences.getInstance().saveUserInfo(token, phonenum,true,true);
									finish();
									UIHelper.showUserSecondLoginActivity(UserChangeMobileActivity.this);
									return;
								}
							}
							Toast.makeText(UserChangeMobileActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
							// Each failure path, including the IOException and onFailure branches,
							// records success as false in preferences.
							FacilitySharedPreferences.getInstance().putBoolean("success", false);
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(UserChangeMobileActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
							FacilitySharedPreferences.getInstance().putBoolean("success", false);
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						// Calls cancelled in onDestroy arrive here. Returning early avoids a toast
						// and a preference write after the screen is gone.
						if (call.isCanceled()) return;
						FacilitySharedPreferences.getInstance().putBoolean("success", false);
						Toast.makeText(UserChangeMobileActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
						
					}
				});
			}

		}
	//获取验证码
		private  void RequestVerificationCode(){
			// 先隐藏键盘
			hideSoftInput();
			
			CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
			if (carRetrofitManager == null) {
				Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			} else {
				// This sends the phonenum field, not the edit text, so it holds the stored number
				// until the change button has copied the typed one in.
				responseBodyCallGet=carRetrofitManager.sendMobilesecode(phonenum);
				responseBodyCallGet.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							if (response.body() != null) {
								String json = response.body().string();
								JSONObject jsonObject = JSON.parseObject(json);
								
								String error=jsonObject.getString("error");
								// Uses the same success rule as login: only an error field equal
								// to "0" shows the success toast.
								if(error!=null&&error.equals("0")){
									Toast.makeText(UserChangeMobileActivity.this, getString(R.string.success_verificationcode), Toast.LENGTH_SHORT).show();
									return;
								}
							}
							Toast.makeText(UserChangeMobileActivity.this,getString(R.string.fail_verificationcode), Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(UserChangeMobileActivity.this,getString(R.string.fail_verificationcode), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						// A cancelled call comes from onDestroy, so no failure toast is shown.
						if (call.isCanceled()) return;
						Toast.makeText(UserChangeMobileActivity.this,getString(R.string.fail_verificationcode), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		@Override
		protected void onDestroy() {
			// The pending calls are cancelled and the question subscription is dropped before
			// super.onDestroy, so their callbacks see a cancelled call or have no subscriber left.
			if (responseBodyCallLogin != null) responseBodyCallLogin.cancel();
			if (responseBodyCallGet != null) responseBodyCallGet.cancel();
			if (subscriptionQuestions != null) subscriptionQuestions.unsubscribe();
			super.onDestroy();
			AppManager.getAppManager().finishActivity(this);
		}
		
}
