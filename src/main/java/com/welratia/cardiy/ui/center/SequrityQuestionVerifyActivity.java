/*
 * Lets a logged-in user replace their phone number by answering three security questions and
 * confirming an SMS code sent to the new number. initData fetches the user's questions into the
 * three labels, and closes the screen through an alert when the server reports error 1. The
 * send-code button posts the phone number and starts a countdown driven by mHandler, which shares
 * releaseTime with onClick so that no new code can be requested until the count reaches zero.
 * Submit checks every field, posts the values with the stored user id and guid, and on success
 * updates the cached user's phone before finishing. onDestroy drops any pending countdown
 * messages.
 */
package com.welratia.cardiy.ui.center;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SequrityQuestionVerifyActivity extends BaseActivity {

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
    @BindView(R.id.tv_question1)
    TextView tvQuestion1;
    @BindView(R.id.ll_question1)
    LinearLayout llQuestion1;
    @BindView(R.id.et_answer1)
    EditText etAnswer1;
    @BindView(R.id.tv_question2)
    TextView tvQuestion2;
    @BindView(R.id.ll_question2)
    LinearLayout llQuestion2;
    @BindView(R.id.et_answer2)
    EditText etAnswer2;
    @BindView(R.id.tv_question3)
    TextView tvQuestion3;
    @BindView(R.id.ll_question3)
    LinearLayout llQuestion3;
    @BindView(R.id.et_answer3)
    EditText etAnswer3;
    @BindView(R.id.bt_commit)
    Button btCommit;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.bt_verify)
    Button btVerify;
    // 发送验证码时间间隔剩余时间
    private int releaseTime;
    /**
     * Two-message countdown: what 1 starts it at 30 and greys the button, and what 2 runs about
     * once a second, decrementing and rescheduling itself until the count reaches zero, then
     * restoring the orange send state. For example, starting from 30, the 30th tick brings the
     * count to 0, so after about 30 seconds the button shows the send label again and releaseTime
     * is 0, which is the value onClick checks before it allows another send.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 开始倒计时
                    releaseTime = 30;
                    btVerify.setText("已发送" + "（" + releaseTime + "）");
                    btVerify.setBackgroundResource(R.drawable.round20dp_gray);
                    btVerify.setTextColor(getResources().getColor(R.color.darkgrey2));
                    // Clearing any queued tick before scheduling a new one keeps a single chain of
                    // what-2 messages. Without it, restarting during a countdown would decrement
                    // twice per second.
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    // 每秒倒计时一次
                    Log.i("releaseTime:", releaseTime + "");
                    releaseTime--;
                    // Using <= rather than == also catches a count that is already 0 when a tick
                    // arrives. The count is clamped back to 0 instead of going negative, so the
                    // releaseTime == 0 test in onClick still matches.
                    if (releaseTime <= 0) {
                        releaseTime = 0;
                        btVerify.setText("发送验证码");
                        btVerify.setBackgroundResource(R.drawable.round20dp_orange);
                        btVerify.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btVerify.setText("已发送" + "（" + releaseTime + "）");
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_sequrity_question_verify;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_commit:
                // The checks run in order and stop at the first failure, so the toast always names
                // the earliest missing or malformed field. The phone must be non-empty and pass
                // Utils.isPhone, while the code is only checked for being non-empty.
                if (StringUtils.isEmpty(etAnswer1.getText().toString().trim())) {
                    showToast("请填写第一个问题的答案");
                } else if (StringUtils.isEmpty(etAnswer2.getText().toString().trim())) {
                    showToast("请填写第二个问题的答案");
                } else if (StringUtils.isEmpty(etAnswer3.getText().toString().trim())) {
                    showToast("请填写第三个问题的答案");
                } else if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请输入手机号");
                } else if (!Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                } else if (StringUtils.isEmpty(etVerify.getText().toString().trim())) {
                    showToast("请输入正确的验证码");
                } else {
                    // Each value is trimmed the same way as in the checks above, so the server
                    // receives exactly what was checked. The user id becomes a string by
                    // concatenation.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userid", AppApplication.getUserId() + "");
                    map.put("userguid", AppApplication.getUserGuid());
                    map.put("answer1", etAnswer1.getText().toString().trim());
                    map.put("answer2", etAnswer2.getText().toString().trim());
                    map.put("answer3", etAnswer3.getText().toString().trim());
                    map.put("phone", etPhone.getText().toString().trim());
                    map.put("verify", etVerify.getText().toString().trim());
                    // The dialog opened here is closed by hideProgress at the start of both
                    // callbacks, whether the server accepts the request, rejects it, or the
                    // request fails.
                    showDialog("正在提交");
                    getDataFromServer(Request.Method.POST, "https://api.carapp.example/api2/user/updatePhoneByQuestion", map, JSONObject.class, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            hideProgress();
                            // A reply that reaches this listener can still carry a non-OK error
                            // code. In that case its message is shown and the screen stays open so
                            // the user can correct the answers.
                            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                                showToast(response.optString("message"));
                            } else {
                                showToast("修改成功");
                                // The new number is read again from the field when the reply
                                // arrives and is written into the cached user, so screens that
                                // read AppApplication.getUserInfo afterwards see it.
                                // SettingActivity's onResume, for example, shows it.
                                User user = AppApplication.getUserInfo();
                                user.setPhone(etPhone.getText().toString().trim());
                                AppApplication.setUserInfo(user);
                                // Two screens close here: first the one the application records as
                                // last, through finishLastActivity, and then this one.
                                AppApplication.getInstance().finishLastActivity();
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            hideProgress();
                            // Only failures that carry an HTTP response show a message, taken from
                            // the JSON body. A failure with no response, or a body that is not
                            // JSON, shows nothing beyond hiding the dialog.
                            if (volleyError.networkResponse != null) {
                                String result = new String(volleyError.networkResponse.data);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    showToast(object.optString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
                break;
            case R.id.bt_verify:
                // 判断手机号是否输入正确
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请先输入手机号");
                } else if (!Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                } else if (releaseTime == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", etPhone.getText().toString().trim());
                    map.put("type", "3");
                    getDataFromServer(Request.Method.POST, "https://api.carapp.example/api2/verify/send", map, JSONObject.class, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // getInt and getString throw when their key is missing, which
                                // lands in the catch and is only logged. A malformed reply
                                // therefore neither shows a toast nor starts the countdown.
                                if (response.getInt("error") == ResponseStatus.STATUS_OK) {
                                    showToast("验证码发送成功");
                                    // The countdown starts only after the server confirms the
                                    // send, so a rejected number leaves the button ready for
                                    // another try.
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    showToast(response.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });

                }
                break;
        }
    }

    @Override
    public void bindListener() {
        // Only these three views get click handlers. The toolbar's right text and right image are
        // bound but have no listener on this screen.
        toolbarLeft.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        btVerify.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("回答安全提示");

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        // This request sends the same user id and guid as the submit call, so it relies on a
        // logged-in user being held in AppApplication.
        getDataFromServer(Request.Method.POST, "https://api.carapp.example/api2/security/question/getMyQuestion", map, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject jsonObject = response.optJSONObject("results");
                // 错误回复同样以200返回，没有results：按下面错误内容的处理，1为未设置安全问题
                if (jsonObject == null) {
                    if (1 == response.optInt("error")) {
                        AlertUtils.showPositiveAlert("提示", "未设置安全问题!", (dialog, which) -> finish());
                    }
                    return;
                }
                // optString gives an empty string for a missing key, so an absent question leaves
                // its label blank rather than throwing.
                tvQuestion1.setText(jsonObject.optString("question1"));
                tvQuestion2.setText(jsonObject.optString("question2"));
                tvQuestion3.setText(jsonObject.optString("question3"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A non-200 reply is handled like the error in a 200 reply: error 1 shows the same
                // alert, which closes the screen, and any other body is ignored.
                if (volleyError.networkResponse != null) {
                    String result = new String(volleyError.networkResponse.data);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (1 == object.optInt("error")) {
                            AlertUtils.showPositiveAlert("提示", "未设置安全问题!", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, so no countdown tick runs against this
        // activity's views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
