/*
 * Builds a rescue fee breakdown from two extras. "noDiscountPrice" only toggles and fills its own
 * row. "goodsList" is parsed as a JSON object, and its fields feed the type, base price, distance,
 * over-distance fee and total views in one pass. The over-distance fee is computed once and reused
 * for the total.
 */
package com.welratia.cardiy.ui.order.sos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急救援的费用明细。"goodsList"是救援订单的content（emergencyType、distance（米）、
 * serverRadius（公里）、basePrice、calculationPrice（元/公里）），按SosFirstActivity的规则算出：
 * 服务半径内收基础价，超出部分按公里计费，合计为两者之和；"noDiscountPrice"大于0时另列不参与优惠的金额。
 */
public class SosDetailActivity extends BaseActivity {

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private TextView tvSosType;
    private TextView tvBasePrice;
    private TextView tvDistance;
    private TextView tvOverPrice;
    private LinearLayout llNoDiscountPrice;
    private TextView tvNoDiscountPrice;
    private TextView tvTotalPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sos_detail;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        tvSosType = findViewById(R.id.tv_sos_type);
        tvBasePrice = findViewById(R.id.tv_base_price);
        tvDistance = findViewById(R.id.tv_distance);
        tvOverPrice = findViewById(R.id.tv_over_price);
        llNoDiscountPrice = findViewById(R.id.ll_no_discount_price);
        tvNoDiscountPrice = findViewById(R.id.tv_no_discount_price);
        tvTotalPrice = findViewById(R.id.tv_total_price);

        toolbarTitle.setText("救援明细");

        // A missing extra reads as 0. Zero and negative amounts both hide the row.
        double noDiscountPrice = getIntent().getDoubleExtra("noDiscountPrice", 0);
        if (noDiscountPrice > 0) {
            llNoDiscountPrice.setVisibility(View.VISIBLE);
            tvNoDiscountPrice.setText(StringUtils.formatRMB2D(noDiscountPrice));
        } else {
            llNoDiscountPrice.setVisibility(View.GONE);
        }

        String goodsList = getIntent().getStringExtra("goodsList");
        // With no content, the method returns after handling the no-discount row and leaves every
        // price view with its layout text.
        if (StringUtils.isEmpty(goodsList)) {
            return;
        }
        try {
            JSONObject content = new JSONObject(goodsList);
            // A missing or non-numeric emergencyType reads as 0, which getTypeName turns into an
            // empty label.
            int type = content.optInt("emergencyType");
            int distance = content.optInt("distance");
            // A missing serverRadius reads as 0, so the whole distance is charged per kilometre.
            double serverRadius = content.optDouble("serverRadius", 0);
            double basePrice = content.optDouble("basePrice", 0);
            double calculationPrice = content.optDouble("calculationPrice", 0);

            tvSosType.setText(getTypeName(type));
            tvBasePrice.setText(StringUtils.formatNumber(serverRadius) + "KM 内 "
                    + StringUtils.formatRMB2D(basePrice));
            // Distances are in metres. From 1000 up, the value is divided into kilometres before
            // formatting. Below that it prints as is, for example 800 gives "约 800 M".
            if (distance >= 1000) {
                tvDistance.setText("约 " + Utils.setInt(distance / 1000.0) + " KM");
            } else {
                tvDistance.setText("约 " + distance + " M");
            }
            // 超出服务半径的部分按公里计费，例如半径5KM、8000米、4元/KM：(8000 - 5000) × 4 / 1000 = 12
            double overPrice = 0;
            // The radius is converted to metres before comparing. A distance exactly at the
            // radius, such as 5000 with radius 5, costs nothing extra.
            if (distance > serverRadius * 1000) {
                overPrice = (distance - serverRadius * 1000) * calculationPrice / 1000;
            }
            tvOverPrice.setText(StringUtils.formatRMB2D(overPrice) + "（" + StringUtils.formatNumber(calculationPrice)
                    + "元/KM）");
            // The total is only base plus over-distance. noDiscountPrice is shown separately and
            // not added.
            tvTotalPrice.setText(StringUtils.formatRMB2D(basePrice + overPrice));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 1 to 3 have labels. Any other code gives an empty string rather than an error.
     */
    private String getTypeName(int type) {
        switch (type) {
            case 1:
                return "搭电";
            case 2:
                return "拖车";
            case 3:
                return "换胎";
            default:
                return "";
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
