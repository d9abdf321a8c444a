/*
 * Collects a store's enrollment details (store name, brand, address, job title, contact name,
 * phone), sends a verification code to that phone, and then posts the whole form together with the
 * code. Both buttons run the same empty-field and phone-format checks and stop at the first
 * failure with a toast. A confirmed code request posts message 1 to the handler, which starts a
 * 30-second countdown on the code button. While that countdown runs, the shared releaseTime field
 * blocks further code requests. A successful submission closes the screen, and onDestroy drops any
 * countdown tick still queued.
 */
package com.welratia.cardiy.ui.store;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4S店入驻
 */
public class StoreApplyActivity extends BaseActivity {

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
    @BindView(R.id.et_storename)
    EditText etStorename;
    @BindView(R.id.et_brand)
    EditText etBrand;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_job)
    EditText etJob;
    @BindView(R.id.et_contactsname)
    EditText etContactsname;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.bt_verify)
    Button btVerify;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Seconds left before another code may be requested. 0, the initial value, means the code
     * button is idle; any other value makes a code tap return without sending a request.
     */
    private int releaseTime;
    /**
     * Drives the code button countdown on the main thread. Message 1 starts it at 30, and message
     * 2 is a one-second tick that reschedules itself until the count runs out.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    releaseTime = 30;
                    btVerify.setText("已发送（" + releaseTime + "）");
                    btVerify.setBackgroundResource(R.drawable.round20dp_gray);
                    btVerify.setTextColor(getResources().getColor(R.color.darkgrey2));
                    // Drops a tick still queued from an earlier run so that only one chain of
                    // ticks counts down; two chains would take off two seconds every second.
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    Log.i("releaseTime:", releaseTime + "");
                    // Started at 30, the first tick one second later shows 29, and the tick at 29
                    // seconds shows 1. The tick at 30 seconds reaches 0, restores the orange send
                    // look and schedules nothing further.
                    releaseTime--;
                    if (releaseTime <= 0) {
                        // Pins the value at exactly 0, the only value onClick treats as idle.
                        releaseTime = 0;
                        btVerify.setText("发送验证码");
                        btVerify.setBackgroundResource(R.drawable.round20dp_orange);
                        btVerify.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btVerify.setText("已发送（" + releaseTime + "）");
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_apply;
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message, including a queued tick, so the handler cannot touch
        // btVerify after the activity is destroyed; this runs before super.onDestroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initData() {
        toolbarTitle.setText("4S店入驻");
    }

    @Override
    public void bindListener() {
        // The activity handles all three clicks itself in onClick, which dispatches on the view
        // id.
        toolbarLeft.setOnClickListener(this);
        btVerify.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            // Checks the fields in this order and stops at the first empty one with its own toast;
            // the trimmed phone must also pass Utils.isPhone.
            case R.id.bt_verify: {
                if (StringUtils.isEmpty(etStorename.getText().toString().trim())) {
                    showToast("店名不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etBrand.getText().toString().trim())) {
                    showToast("品牌不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etAddress.getText().toString().trim())) {
                    showToast("地址不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etContactsname.getText().toString().trim())) {
                    showToast("联系人不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etJob.getText().toString().trim())) {
                    showToast("职位不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("手机号不能为空");
                    return;
                }
                if (!Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                    return;
                }
                // During the countdown the tap is ignored without a toast, and only after
                // validation has passed, so no second code goes out within the 30 seconds.
                if (releaseTime != 0) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("phone", etPhone.getText().toString().trim());
                params.put("type", "4");
                getDataFromServer(Request.Method.POST, "http://api.example/api2/verify/send", params, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt and getString throw when error or message is missing or of
                            // the wrong kind, and the catch then shows the generic failure text.
                            // Any status other than STATUS_OK shows the server's own message.
                            if (response.getInt("error") == ResponseStatus.STATUS_OK) {
                                showToast("验证码发送成功");
                                // The countdown starts only once the server confirms, so a refused
                                // send leaves the button usable.
                                mHandler.sendEmptyMessage(1);
                            } else {
                                showToast(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.fail_verificationcode));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show the same text as a malformed reply and do
                        // not start the countdown.
                        showToast(getString(R.string.fail_verificationcode));
                    }
                });
                break;
            }
            // Repeats the checks of the code button, but tests job before contact name. It also
            // requires a non-empty code and does not look at releaseTime.
            case R.id.bt_submit: {
                if (StringUtils.isEmpty(etStorename.getText().toString().trim())) {
                    showToast("店名不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etBrand.getText().toString().trim())) {
                    showToast("品牌不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etAddress.getText().toString().trim())) {
                    showToast("地址不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etJob.getText().toString().trim())) {
                    showToast("职位不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etContactsname.getText().toString().trim())) {
                    showToast("联系人不能为空");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("手机号不能为空");
                    return;
                }
                if (!Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                    return;
                }
                if (StringUtils.isEmpty(etVerify.getText().toString().trim())) {
                    showToast("验证码不能为空");
                    return;
                }
                // These are the field names the server receives; each value is the trimmed text of
                // its input.
                Map<String, String> params = new HashMap<>();
                params.put("storeName", etStorename.getText().toString().trim());
                params.put("brand", etBrand.getText().toString().trim());
                params.put("address", etAddress.getText().toString().trim());
                params.put("job", etJob.getText().toString().trim());
                params.put("contactsName", etContactsname.getText().toString().trim());
                params.put("contactsPhone", etPhone.getText().toString().trim());
                params.put("verify", etVerify.getText().toString().trim());
                // The progress shown here is closed by hideProgress in whichever listener runs.
                showDialog("正在提交");
                getDataFromServer(Request.Method.POST, "http://api.example/api2/store/apply", params, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        // optInt returns 0 instead of throwing when error is missing, so this path
                        // has nothing to catch; only STATUS_OK shows success and finishes the
                        // screen.
                        if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                            showToast("提交成功");
                            finish();
                        } else {
                            showToast(response.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the progress, so the form keeps its text
                        // and can be submitted again.
                        hideProgress();
                    }
                });
                break;
            }
        }
    }
}
