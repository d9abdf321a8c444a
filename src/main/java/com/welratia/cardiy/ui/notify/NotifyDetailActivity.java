/*
 * Shows one notification in full: its title, time and content fetched from the server, plus a
 * shortcut row whose label depends on the notification's type. BaseActivity drives it through
 * getLayoutId, bindListener and initData. initData posts the notification id with the user's id
 * and guid, and the response listener fills the bound views. A failed request only shows a toast.
 */
package com.welratia.cardiy.ui.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.result.NotifyResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

public class NotifyDetailActivity extends BaseActivity {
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
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_to_order)
    TextView tvToOrder;
    @BindView(R.id.rl_to_order)
    RelativeLayout rlToOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_detail;
    }

    @Override
    public void onClick(View v) {
        // The only case handled is the toolbar back arrow, which closes the screen.
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;

        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        rlToOrder.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("详情");

        HashMap<String, String> map = new HashMap<>();
        // The id comes from the launching intent; if the extra is missing getIntExtra yields 0.
        // Concatenating with an empty string turns each int into the string the request map needs.
        map.put("id", getIntent().getIntExtra("id", 0) + "");
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/notify/getinfo", map, NotifyResult.class, new Response.Listener<NotifyResult>() {
            @Override
            public void onResponse(NotifyResult notifyResult) {
                tvTitle.setText(notifyResult.getResults().getTitle());
                tvTime.setText(notifyResult.getResults().getCreatetime());
                tvContent.setText(notifyResult.getResults().getContent());
                // Type 0 and type 1 both reveal the shortcut row but with different labels. Any
                // other type leaves the row at the visibility the layout gives it.
                if (notifyResult.getResults().getType() == 0) {
                    rlToOrder.setVisibility(View.VISIBLE);
                    tvToOrder.setText("预约保养快速通道");
                } else if (notifyResult.getResults().getType() == 1){
                    rlToOrder.setVisibility(View.VISIBLE);
                    tvToOrder.setText("在线续保快速通道");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the screen keeps its layout defaults, and the toast text is derived
                // from the Volley error.
                showToast(Utils.getErrorMessage(error));
            }
        });
    }
}
