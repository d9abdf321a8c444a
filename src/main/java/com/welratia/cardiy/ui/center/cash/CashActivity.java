/*
 * Wallet screen that posts one request for the user's balances in initData and fills tvXianjin,
 * tvLeijizhe, tvDaijinquan, tvHongbao and tvMeidou from the reply. Clicking a row opens a detail
 * screen, and three of them receive the value loaded here as the "total" extra, so each detail
 * screen shows what this screen showed. The fields leijizhe and maxDiscount carry numbers from the
 * response callback to onClick.
 */
package com.welratia.cardiy.ui.center.cash;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.result.CashResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

public class CashActivity extends BaseActivity {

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
    @BindView(R.id.tv_xianjin)
    TextView tvXianjin;
    @BindView(R.id.rl_xianjin)
    RelativeLayout rlXianjin;
    @BindView(R.id.tv_leijizhe)
    TextView tvLeijizhe;
    @BindView(R.id.rl_leijizhe)
    RelativeLayout rlLeijizhe;
    @BindView(R.id.tv_daijinquan)
    TextView tvDaijinquan;
    @BindView(R.id.ll_daijinquan)
    LinearLayout llDaijinquan;
    @BindView(R.id.tv_hongbao)
    TextView tvHongbao;
    @BindView(R.id.ll_hongbao)
    LinearLayout llHongbao;
    @BindView(R.id.tv_meidou)
    TextView tvMeidou;
    @BindView(R.id.ll_meidou)
    LinearLayout llMeidou;
    @BindView(R.id.ll_xianjin_more)
    LinearLayout llXianjinMore;
    @BindView(R.id.ll_leijizhe_more)
    LinearLayout llLeijizheMore;
    /**
     * Percentage values set by the response callback. They stay 0.0 if no reply has arrived or the
     * user has no default car, and in that case 0.0 is what CumulativeDiscountActivity receives.
     */
    double leijizhe;
    double maxDiscount;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_daijinquan:
                startActivity(new Intent(mContext, CouponActivity.class));
                break;
            case R.id.ll_hongbao:
                startActivity(new Intent(mContext, RedPaperActivity.class));
                break;
            case R.id.ll_meidou:
                // Passes the bean count as the displayed string, not as a number, and
                // BeanRecordActivity prints it unchanged.
                startActivity(new Intent(mContext, BeanRecordActivity.class).putExtra("total", tvMeidou.getText().toString().trim()));
                break;
            case R.id.rl_leijizhe:
                // Unlike the other rows, this one sends the two doubles themselves under "total"
                // and "max" rather than the text on screen.
                startActivity(new Intent(mContext, CumulativeDiscountActivity.class).putExtra("total", leijizhe).putExtra("max", maxDiscount));
                break;
            case R.id.rl_xianjin:
                // Passes the cash text as shown, which already has the two decimals applied in the
                // response handler.
                startActivity(new Intent(mContext, XianjinListActivity.class).putExtra("total", tvXianjin.getText().toString().trim()));
                break;
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        rlXianjin.setOnClickListener(this);
        rlLeijizhe.setOnClickListener(this);
        llDaijinquan.setOnClickListener(this);
        llHongbao.setOnClickListener(this);
        llMeidou.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("我的钱包");
        toolbarTitle.setTextColor(getResources().getColor(R.color.black));
        toolbarLeft.setImageResource(R.drawable.icon_arrow_gray_left);
        toolbarRightText.setText("安全设置");
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // The request identifies the user and store. carQRCode is added only when a default car
        // exists; otherwise the key is left out entirely.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "" + AppApplication.getUserId());
        params.put("userguid", AppApplication.getUserGuid());
        params.put("sId", "" + AppApplication.getStoreId());
        if (AppApplication.getUserInfo().getDefaultCar() != null) {
            params.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        }
        getDataFromServer(Request.Method.POST, "http://app.example/api2/cash/getinfo", params, CashResult.class, new Response.Listener<CashResult>() {
            @Override
            public void onResponse(CashResult cashResult) {
                // Any status other than STATUS_OK shows the server message and returns before any
                // row is changed.
                if (cashResult.getError() != ResponseStatus.STATUS_OK) {
                    showToast(cashResult.getMessage());
                    return;
                }
                // The default car is checked again when the reply arrives. Without one, tvLeijizhe
                // and tvHongbao keep their layout text and both fields stay 0.0.
                if (AppApplication.getUserInfo().getDefaultCar() != null) {
                    // Scales both fractions by 100, so a cumulative discount of 0.25 is stored as
                    // 25.0 and then shown through Utils.setInt followed by a percent sign.
                    leijizhe = cashResult.getResults().getCumulativeDiscount() * 100;
                    maxDiscount = cashResult.getResults().getMax_discount() * 100;
                    tvLeijizhe.setText(Utils.setInt(leijizhe) + "%");
                    tvHongbao.setText(StringUtils.formatRMB(cashResult.getResults().getRedPaper()));
                }
                // Cash is formatted to two decimals. These last three rows are filled whether or
                // not a default car exists.
                tvXianjin.setText(Utils.setDecimalStr(cashResult.getResults().getMoney(), 2));
                tvDaijinquan.setText(StringUtils.formatRMB(cashResult.getResults().getCoupon()));
                tvMeidou.setText(cashResult.getResults().getBean() + "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast, and every row keeps its earlier text.
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash;
    }

}
