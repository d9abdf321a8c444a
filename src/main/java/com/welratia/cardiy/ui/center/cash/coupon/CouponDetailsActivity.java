/*
 * Builds the coupon detail screen from intent extras alone, with no network call. initData looks
 * up the views and fills the value, the range and the optional description. It then parses the
 * content JSON into red-packet entries, inflates one row per entry and sums their prices into the
 * total line. getRangeText turns the type code into the range label.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.RedPaperInCoupon;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.List;

/**
 * 代金券详情：面值、适用范围、说明和附赠的红包。
 * extras：type（int，1维保 2续保 3新车 4美装），price（double，代金券面值），
 * desc（String，说明，可为空），content（String，附赠红包RedPaperInCoupon的JSON数组）。
 */
public class CouponDetailsActivity extends BaseActivity {

    ImageView toolbarLeft;
    TextView toolbarTitle;
    TextView tvMoney;
    TextView tvRange;
    TextView tvDesc;
    TextView tvRedPaperTotal;
    LinearLayout llRedPaper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_details;
    }

    @Override
    public void initData() {
        // bindListener uses toolbarLeft, so it relies on these lookups having run first.
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        tvMoney = findViewById(R.id.tv_money);
        tvRange = findViewById(R.id.tv_range);
        tvDesc = findViewById(R.id.tv_desc);
        tvRedPaperTotal = findViewById(R.id.tv_red_paper_total);
        llRedPaper = findViewById(R.id.ll_red_paper);

        toolbarTitle.setText("代金券详情");
        int type = getIntent().getIntExtra("type", 0);
        // A missing price shows as a value of 0.
        double price = getIntent().getDoubleExtra("price", 0);
        String desc = getIntent().getStringExtra("desc");
        String content = getIntent().getStringExtra("content");

        tvMoney.setText(StringUtils.formatRMB(price) + "代金券");
        tvRange.setText("适用范围：" + getRangeText(type));
        // A desc that fails notEmpty hides the line instead of leaving an empty row.
        if (StringUtils.notEmpty(desc)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        // 附赠红包逐个列出，最后是合计
        List<RedPaperInCoupon> redPapers = null;
        if (StringUtils.notEmpty(content)) {
            // Malformed JSON is caught and printed. redPapers then stays null, so no rows are
            // shown and the total reads as no red packets.
            try {
                redPapers = new Gson().fromJson(content, new TypeToken<List<RedPaperInCoupon>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The container is cleared before rows are added, so rows never pile up if initData runs
        // again.
        llRedPaper.removeAllViews();
        double total = 0;
        if (redPapers != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (RedPaperInCoupon redPaper : redPapers) {
                // Each parsed price is shown in its row and added to total. For example, prices
                // "5" and "10.5" give a total of 15.5.
                double redPrice = Utils.parseDouble(redPaper.getPrice());
                total += redPrice;
                // The container is passed as the parent so the row's layout params apply.
                // attachToRoot is false because the row is added explicitly below.
                View row = inflater.inflate(R.layout.item_coupon_red_paper, llRedPaper, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText("红包");
                ((TextView) row.findViewById(R.id.tv_price)).setText(StringUtils.formatRMB(redPrice));
                llRedPaper.addView(row);
            }
        }
        // A total of 0 shows the no-red-packet text. This includes the case where zero-price rows
        // were listed above.
        if (total > 0) {
            tvRedPaperTotal.setText("附赠红包合计：" + StringUtils.formatRMB(total));
        } else {
            tvRedPaperTotal.setText("无附赠红包");
        }
    }

    /**
     * 代金券类型：1维保，2续保，3新车，4美装
     */
    private String getRangeText(int type) {
        // Codes outside 1 to 4 give an empty label, including a missing type, which is 0. The
        // range line then ends right after the colon.
        switch (type) {
            case 1:
                return "维修、保养";
            case 2:
                return "续保";
            case 3:
                return "新车";
            case 4:
                return "美装";
            default:
                return "";
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; other ids fall through with no action.
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }
}
