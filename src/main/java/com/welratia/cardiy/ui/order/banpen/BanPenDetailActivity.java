/*
 * Shows a breakdown of a body-paint order: it reads the goods JSON passed in the launching intent,
 * splits the paint items into selected and unselected lists, and totals price, work hours and
 * savings for the selected ones. initData parses the extra and calls handleGoods to fill both
 * lists and the price labels, then hands each list to its own adapter, so the adapters receive
 * lists that are already filled. A click on the show row toggles the unselected list, and the
 * toolbar's left icon closes the screen.
 */
package com.welratia.cardiy.ui.order.banpen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.banpen.BanpenAdapter;
import com.welratia.cardiy.model.Paint;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanPenDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_now_distance)
    TextView tvNowDistance;
    @BindView(R.id.lv_select)
    ListViewForScrollView lvSelect;
    @BindView(R.id.lv_unselect)
    ListViewForScrollView lvUnselect;
    @BindView(R.id.tv_unselect_num)
    TextView tvUnselectNum;
    @BindView(R.id.iv_is_show)
    ImageView ivIsShow;
    @BindView(R.id.ll_is_show)
    LinearLayout llIsShow;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_now_distance)
    LinearLayout llNowDistance;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;

    private BanpenAdapter selectAdapter;
    private BanpenAdapter unselectAdapter;


    /**
     * These start empty, so a missing or blank "paint" or "adds" key leaves nothing to list rather
     * than null.
     */
    private ArrayList<Paint> allGoodsList = new ArrayList<>();
    private ArrayList<Paint> addsList = new ArrayList<>();
    private List<Paint> selectGoodsList = new ArrayList<>();
    private List<Paint> unselectGoodsList = new ArrayList<>();
    /**
     * Whether the unselected list is shown; it starts false, so the first tap shows it.
     */
    private boolean isShowUnselect = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_detail;
    }

    @Override
    public void initData() {
        llNowDistance.setVisibility(View.GONE);
        toolbarTitle.setText("钣喷明细");
        try {
            // The extra is read as a JSON object string; a malformed one throws JSONException,
            // which is only printed, leaving the lists, adapters and labels unset.
            JSONObject json = new JSONObject(getIntent().getStringExtra("goodsList"));
            Type type = new TypeToken<List<Paint>>() {
            }.getType();
            if (json.has("paint")) {
                if (StringUtils.notEmpty(json.getString("paint"))){
                    allGoodsList = JSON.parseObject(json.optString("paint"), type);
                }
            }
            if (json.has("adds")) {
                if (StringUtils.notEmpty(json.getString("adds"))){
                    addsList = JSON.parseObject(json.optString("adds"), type);
                }
            }

            // Must run before the adapters are created because it fills the lists they display.
            handleGoods();

            selectAdapter = new BanpenAdapter(mContext, false);
            selectAdapter.setList(selectGoodsList);
            lvSelect.setAdapter(selectAdapter);

            unselectAdapter = new BanpenAdapter(mContext, false);
            unselectAdapter.setList(unselectGoodsList);
            lvUnselect.setAdapter(unselectAdapter);

            // Counts only unselected paint items; the adds and the work-hours row go to the
            // selected list.
            tvUnselectNum.setText("你还有" + unselectGoodsList.size() + "项DIY自选项本次未选");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits allGoodsList by isSelect and sums the selected items: type 0 uses price, work hours
     * and old price, and any other type uses the metal variants. Example: a type-0 item priced 200
     * with 50 work hours and old price 260, plus one add at 30, gives totalPrice 230, totalOt 50
     * and savings 60, so the total shows 280 and the saving 60. It appends to the lists, so a
     * second call would duplicate rows.
     */
    private void handleGoods() {
        double totalPrice = 0;
        double totalOt = 0;
        double totatSave = 0;
        for (Paint paint : allGoodsList) {
            if (!paint.isSelect()) {
                unselectGoodsList.add(paint);
            } else {
                selectGoodsList.add(paint);
                if (paint.getType() == 0) {
                    totalPrice += paint.getPrice();
                    totalOt += paint.getWorkHours();
                    totatSave += paint.getOldPrice() - paint.getPrice();
                } else {
                    totalPrice += paint.getMetalPrice();
                    totalOt += paint.getMetalWorkHours();
                    totatSave += (paint.getMetalOldPrice() - paint.getMetalPrice());
                }
            }
        }
        // Adds count toward the price only, not toward work hours or savings.
        if (addsList != null && addsList.size() > 0) {
            selectGoodsList.addAll(addsList);
            for (Paint paint : addsList) {
                totalPrice += paint.getPrice();
            }
        }
        // An extra selected row whose price is the summed work hours, so labour appears as its own
        // line.
        Paint gsPaint = new Paint();
        gsPaint.setName("工时");
        gsPaint.setSelect(true);
        gsPaint.setPrice(totalOt);

        selectGoodsList.add(gsPaint);

        tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice + totalOt));
        // The savings text is cleared when nothing was saved or old prices were lower.
        if (totatSave > 0) {
            tvDiscountPrice.setText(String.format(getString(R.string.save_price), StringUtils.formatRMB2D(totatSave)));
        } else {
            tvDiscountPrice.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;

            // Flips the state and swaps the arrow icon to match the list's new visibility.
            case R.id.ll_is_show:
                if (isShowUnselect) {
                    isShowUnselect = false;
                    ivIsShow.setImageResource(R.drawable.icon_arrow_purple_down);
                    lvUnselect.setVisibility(View.GONE);
                } else {
                    isShowUnselect = true;
                    ivIsShow.setImageResource(R.drawable.icon_arrow_purple_top);
                    lvUnselect.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llIsShow.setOnClickListener(this);
    }
}
