/*
 * Feedback form: the user picks one of five categories with radio buttons, types text and submits
 * it together with the user's id and guid. A success reply shows a toast and closes the screen; an
 * error reply or a failed request shows a message and keeps the form open for another try.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YijianActivity extends BaseActivity {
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
    @BindView(R.id.rb_type0)
    RadioButton rbType0;
    @BindView(R.id.rb_type1)
    RadioButton rbType1;
    @BindView(R.id.rb_type2)
    RadioButton rbType2;
    @BindView(R.id.rb_type3)
    RadioButton rbType3;
    @BindView(R.id.rb_type4)
    RadioButton rbType4;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.bt_commit)
    Button btCommit;

    /**
     * Category code sent as "type". It stays 0 until a radio button is clicked, and the values 0
     * to 4 match rb_type0 to rb_type4.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yijian;
    }

    @Override
    public void bindListener() {
        // The back arrow, the submit button and all five radio buttons share the single onClick
        // below.
        toolbarLeft.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        rbType0.setOnClickListener(this);
        rbType1.setOnClickListener(this);
        rbType2.setOnClickListener(this);
        rbType3.setOnClickListener(this);
        rbType4.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("意见反馈");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            // Each radio click only records its code; the check mark itself is left to the
            // RadioButton views.
            case R.id.rb_type0:
                type = 0;
                break;
            case R.id.rb_type1:
                type = 1;
                break;
            case R.id.rb_type2:
                type = 2;
                break;
            case R.id.rb_type3:
                type = 3;
                break;
            case R.id.rb_type4:
                type = 4;
                break;
            case R.id.bt_commit:
                // A rapid repeat tap is dropped, so one press sends one request.
                if (Utils.isFastClick()) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("content", etContent.getText().toString().trim());
                map.put("userid", "" + AppApplication.getUserId());
                map.put("userguid", AppApplication.getUserGuid());
                // For example, after tapping rb_type3 the request carries type "3".
                map.put("type", "" + type);
                // showSubmit is matched by hideProgress in both listeners, so the progress
                // indicator closes on success and on failure.
                showSubmit();
                getDataFromServer(Request.Method.POST, "http://api.example/api2/feedback/add", map, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        // Only STATUS_OK closes the screen; any other code shows the server's
                        // message and keeps the typed text for another try.
                        int error = response.optInt("error");
                        if (error == ResponseStatus.STATUS_OK) {
                            showToast("提交成功");
                            finish();
                        } else {
                            showToast(response.optString("message"));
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

        }
    }
}
