/*
 * Lets a user move the account to a new phone number. It shows the stored current number, sends a
 * verification code to the number typed in the first field, and on confirm posts the stored token,
 * old number, new number and code to the server. Both requests go through CarRetrofitManager, and
 * each counts as successful only when the JSON field "error" equals "0". A successful change saves
 * the returned token and the new number in FacilitySharedPreferences and closes the screen. Each
 * request hides the keyboard first and shows a toast when no manager is available or the call
 * fails.
 */
package com.welratia.cardiy.activity;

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
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserSecondLoginActivity extends SwipeBackActivity {

	EditText edtPhone, edtVerificationcode;
	Button btnLogin, btnBack, btnverificationcode;
	/**
	 * Start as the stored phone and the stored "password" value; the confirm button overwrites
	 * them with the fields' text.
	 */
	private String phonenum, verificationcode;
	/**
	 * Hold the latest call of each kind; each new request replaces the previous reference.
	 */
	private Call<ResponseBody> responseBodyCallLogin = null;
	private Call<ResponseBody> responseBodyCallGet = null;

	TextView textMoblieTip, textHeadTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_mobile);
		initView();
	}

	void initView() {
		
		btnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		textHeadTitle.setText(R.string.user_new_mobile);
		
		textMoblieTip = (TextView) findViewById(R.id.textView_new_mobile_tip);
		// Read once at creation, with "" as the default, so the tip shows only its label when
		// nothing is stored.
		phonenum = FacilitySharedPreferences.getInstance().getString("phone",
				"");
		verificationcode = FacilitySharedPreferences.getInstance().getString(
				"password", "");
		textMoblieTip.setText("当前手机号：" + phonenum);

		edtPhone = (EditText) findViewById(R.id.edt_name);
		edtPhone.setText("");

		edtVerificationcode = (EditText) findViewById(R.id.edt_password);
		// The code field is prefilled with whatever was stored under "password", so the user can
		// confirm without typing a code.
		edtVerificationcode.setText(verificationcode);

		btnverificationcode = (Button) findViewById(R.id.btn_verificationcode);
		btnverificationcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestVerificationCode();
			}
		});

		btnLogin = (Button) findViewById(R.id.btn_change_mobile);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phonenum = edtPhone.getText().toString();
				verificationcode = edtVerificationcode.getText().toString();
				// The new number and the code must both be non-empty. For example, a number with a
				// blank code shows content_null and sends nothing.
				if (phonenum == null || verificationcode == null
						|| phonenum.equals("") || verificationcode.equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getApplicationContext().getString(
									R.string.content_null), Toast.LENGTH_SHORT)
							.show();
				} else {
					changeMobile(phonenum, verificationcode);
				}
			}
		});
	}

	/**
	 * Every view in this window has the same window token, so passing edtPhone's token hides the
	 * keyboard whichever field has focus.
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtPhone.getWindowToken(), 0);
	}

	/**
	 * The old number is read from preferences, not from the tip text, so it is whatever is stored
	 * when the request is made.
	 */
	private void changeMobile(String phonenum, String verificationcode) {
		hideSoftInput();
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		// A null manager is taken to mean there is no network, and no request is made.
		if (carRetrofitManager == null) {

			Toast.makeText(this, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
		} else {
			String old = FacilitySharedPreferences.getInstance().getString(
					"phone", "");
			String token = FacilitySharedPreferences.getInstance().getString(
					"token", "");
			responseBodyCallLogin = carRetrofitManager.changeMobile(token, old,
					phonenum, verificationcode);
			responseBodyCallLogin
					.enqueue(new retrofit2.Callback<ResponseBody>() {
						@Override
						public void onResponse(
								Call<ResponseBody> call,
								Response<ResponseBody> response) {
							try {
								// A null body, as Retrofit returns for a non-success HTTP status,
								// falls through to the failure toast below.
								if (response.body() != null) {
									String result = response.body().string();
									JSONObject jsonObject = JSON
											.parseObject(result);
									String error = jsonObject
											.getString("error");
									if (error != null && error.equals("0")) {
										String token = jsonObject
												.getString("token");
										// Stores the server's new token with the new number, along
										// with two flags set to true, so later requests use the
										// changed account.
										FacilitySharedPreferences
												.getInstance().saveUserInfo(
														token, phonenum, true,
														true);
										// Returning here skips the failure toast that follows.
										finish();
										return;
									}
								}
								Toast.makeText(UserSecondLoginActivity.this,
										getString(R.string.change_error),
										Toast.LENGTH_SHORT).show();
							} catch (IOException e1) {
								// A body that cannot be read only logs the stack trace; no toast
								// is shown in this case.
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call,
								Throwable t) {
							// Network errors, and exceptions raised while building the request or
							// handling the response, all end here.
							Toast.makeText(UserSecondLoginActivity.this,
									getString(R.string.change_error),
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Only reports success or failure by toast. The confirm button does not wait for this request.
	 */
	private void RequestVerificationCode() {
		hideSoftInput();
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {

			Toast.makeText(this, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
		} else {

			// The code goes to the new number as typed; changeMobile checks it against that number.
			responseBodyCallGet = carRetrofitManager
					.sendMobilesecode(edtPhone.getText().toString());

			responseBodyCallGet
					.enqueue(new retrofit2.Callback<ResponseBody>() {
						@Override
						public void onResponse(
								Call<ResponseBody> call,
								Response<ResponseBody> response) {
							try {
								if (response.body() != null) {
									String result = response.body().string();
									JSONObject jsonObject = JSON
											.parseObject(result);
									String error = jsonObject
											.getString("error");
									// "0" means the code was sent. Any other value, a missing
									// field or a null body shows fail_verificationcode.
									if (error != null && error.equals("0")) {
										Toast.makeText(
												UserSecondLoginActivity.this,
												getString(R.string.success_verificationcode),
												Toast.LENGTH_SHORT).show();
										return;
									}
								}
								Toast.makeText(UserSecondLoginActivity.this,
										getString(R.string.fail_verificationcode),
										Toast.LENGTH_SHORT).show();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call,
								Throwable t) {
							Toast.makeText(UserSecondLoginActivity.this,
									getString(R.string.fail_verificationcode),
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
