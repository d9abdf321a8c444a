/*
 * Lets the signed-in user choose three security questions from a server-supplied pool, type an
 * answer to each, request a verification code for their phone, and submit everything to the
 * server. initData fills the shared questions pool, and the three question rows open picker
 * dialogs that take from and return to that pool, so one question cannot sit in two rows at once.
 * hasEmpty must pass before a code is requested or the form is submitted, and submitting also
 * needs a typed code. The releaseTime counter, driven by mHandler's delayed messages, blocks new
 * code requests for thirty seconds after a successful send.
 */
package com.welratia.cardiy.ui.center;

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
import com.welratia.cardiy.model.list.StringList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全问题设置
 */

public class SequrityQuestionSettingActivity extends BaseActivity {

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
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.bt_verify)
    Button btVerify;

    /**
     * Pool of fetched questions not shown in any row; it stays empty until the getlist response
     * arrives, and the picker dialogs read, remove from and append to it.
     */
    private List<String> questions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sequrity_question_setting;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("设置安全提示");


        // On success each returned question is appended to the pool; on a non-OK status only the
        // server message is shown and the pool stays as it was.
        getDataFromServer(Request.Method.POST, "http://server.example/api2/security/question/example/getlist", StringList.class,
                new Response.Listener<StringList>() {
                    @Override
                    public void onResponse(StringList rsp) {
                        if (rsp.getError() == ResponseStatus.STATUS_OK) {
                            for (String message : rsp.getResults()) {
                                questions.add(message);
                            }
                        } else {
                            showToast(rsp.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    }
                });
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        btVerify.setOnClickListener(this);
        llQuestion1.setOnClickListener(this);
        llQuestion2.setOnClickListener(this);
        llQuestion3.setOnClickListener(this);
    }

    /**
     * Single dispatcher for every view registered in bindListener, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_commit:
                // A fast repeated tap ends the handler here, so one tap cannot send two
                // submissions.
                if (Utils.isFastClick()) {
                    return;
                }
                // hasEmpty shows its own toast for the first missing field, so returning is enough
                // here.
                if (hasEmpty()) {
                    return;
                }
                if (StringUtils.isEmpty(etVerify.getText().toString().trim())) {
                    showToast("验证码不能为空");
                    return;
                }

                // The request body holds the displayed question texts and typed answers, trimmed,
                // plus the user id turned into a string by the empty-string concatenation.
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", "" + AppApplication.getUserId());
                map.put("userguid", AppApplication.getUserGuid());
                map.put("question1", tvQuestion1.getText().toString().trim());
                map.put("question2", tvQuestion2.getText().toString().trim());
                map.put("question3", tvQuestion3.getText().toString().trim());
                map.put("answer1", etAnswer1.getText().toString().trim());
                map.put("answer2", etAnswer2.getText().toString().trim());
                map.put("answer3", etAnswer3.getText().toString().trim());
                map.put("verify", etVerify.getText().toString().trim());

                // The progress shown here is hidden by both the success and the error listener.
                showSubmit();
                getDataFromServer(Request.Method.POST, "http://server.example/api2/security/question/setMyQuestion", map, JSONObject.class, new Response
                        .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject rsp) {
                        hideProgress();
                        // optInt and optString return defaults instead of throwing when a key is
                        // absent, so a malformed reply falls into the error toast branch unless
                        // its default matches STATUS_OK.
                        if (rsp.optInt("error") != ResponseStatus.STATUS_OK) {
                            showToast(rsp.optString("message"));
                        } else {
                            showToast("提交成功");
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
            case R.id.bt_verify:
                if (Utils.isFastClick()) {
                    return;
                }
                // A non-zero releaseTime means the thirty-second countdown is still running, so
                // taps are ignored until it reaches zero.
                if (releaseTime != 0) {
                    return;
                }
                // All questions and answers must be filled before a code is even sent.
                if (hasEmpty()) {
                    return;
                }

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("phone", AppApplication.getUserInfo().getPhone());
                map1.put("type", "1");
                getDataFromServer(Request.Method.POST, "http://server.example/api2/verify/send", map1, JSONObject.class, new Response
                        .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject rsp) {
                        try {
                            // getInt and getString throw on a missing key; the catch below only
                            // prints the stack trace, so the user then sees no toast at all.
                            if (rsp.getInt("error") == ResponseStatus.STATUS_OK) {
                                showToast("验证码发送成功");
                                // Message 1 starts the countdown in mHandler.
                                mHandler.sendEmptyMessage(1);
                            } else {
                                showToast(rsp.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
            case R.id.ll_question1:
                if (Utils.isFastClick()) {
                    return;
                }
                // The chosen question fills row 1 and leaves the pool, and any question the row
                // already showed goes back into it. Example: pool [A,B,C], row shows X, pick i=1:
                // row becomes B, X is appended giving [A,B,C,X], then remove(1) gives [A,C,X].
                SingleSelectDialog dialog = SingleSelectDialog.newInstance(questions, i -> {
                    String question = tvQuestion1.getText().toString().trim();
                    if (StringUtils.isEmpty(question)) {
                        tvQuestion1.setText(questions.get(i));
                    } else {
                        tvQuestion1.setText(questions.get(i));
                        // Appending puts the old question at the end, so index i still points at
                        // the chosen one when it is removed below.
                        questions.add(question);
                    }
                    questions.remove(i);
                });
                dialog.show(getSupportFragmentManager());
                break;
            case R.id.ll_question2:
                if (Utils.isFastClick()) {
                    return;
                }
                // Same pool swap as the first row, applied to the second row.
                dialog = SingleSelectDialog.newInstance(questions, i -> {
                    String question = tvQuestion2.getText().toString().trim();
                    if (StringUtils.isEmpty(question)) {
                        tvQuestion2.setText(questions.get(i));
                    } else {
                        tvQuestion2.setText(questions.get(i));
                        questions.add(question);
                    }
                    questions.remove(i);
                });
                dialog.show(getSupportFragmentManager());
                break;
            case R.id.ll_question3:
                if (Utils.isFastClick()) {
                    return;
                }
                // Same pool swap as the first row, applied to the third row.
                dialog = SingleSelectDialog.newInstance(questions, i -> {
                    String question = tvQuestion3.getText().toString().trim();
                    if (StringUtils.isEmpty(question)) {
                        tvQuestion3.setText(questions.get(i));
                    } else {
                        tvQuestion3.setText(questions.get(i));
                        questions.add(question);
                    }
                    questions.remove(i);
                });
                dialog.show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Checks the three questions, then the three answers, in that order, and stops at the first
     * empty one; for example, with question 2 blank and answer 1 blank, only the second-question
     * toast appears and true is returned.
     */
    private boolean hasEmpty() {
        if (StringUtils.isEmpty(tvQuestion1.getText().toString().trim())) {
            showToast("请设置第一个问题");
            return true;
        }
        if (StringUtils.isEmpty(tvQuestion2.getText().toString().trim())) {
            showToast("请设置第二个问题");
            return true;
        }
        if (StringUtils.isEmpty(tvQuestion3.getText().toString().trim())) {
            showToast("请设置第三个问题");
            return true;
        }
        if (StringUtils.isEmpty(etAnswer1.getText().toString().trim())) {
            showToast("请设置第一个问题的答案");
            return true;
        }
        if (StringUtils.isEmpty(etAnswer2.getText().toString().trim())) {
            showToast("请设置第二个问题的答案");
            return true;
        }
        if (StringUtils.isEmpty(etAnswer3.getText().toString().trim())) {
            showToast("请设置第三个问题的答案");
            return true;
        }
        return false;
    }

    /**
     * Seconds left before another code can be requested; 0 means idle and the send button is
     * active.
     */
    private int releaseTime;

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops the handler from updating the button after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * what=1 starts the countdown at 30 and schedules a tick; what=2 is a tick that decrements and
     * schedules the next one a second later until zero.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    releaseTime = 30;
                    btVerify.setText("已发送（" + releaseTime + "）");
                    btVerify.setBackgroundResource(R.drawable.round20dp_gray);
                    btVerify.setTextColor(getResources().getColor(R.color.darkgrey2));
                    // Clearing pending ticks first keeps a single tick chain running, so the
                    // countdown cannot speed up if message 1 arrives mid-countdown.
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    Log.i("releaseTime:", "" + releaseTime);
                    releaseTime--;
                    // After 30 ticks, about thirty seconds, the counter reaches 0, is clamped
                    // there, and the button is restored to its send look, which lets bt_verify
                    // through again.
                    if (releaseTime <= 0) {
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
}
