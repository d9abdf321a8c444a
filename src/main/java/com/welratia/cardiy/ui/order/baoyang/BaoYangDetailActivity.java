/*
 * Shows a price breakdown for goods passed in through intent extras. initData() parses the JSON
 * extra into goods, add-on and reduction lists. handleGoods() then splits the goods into selected
 * and unselected lists, sums the charge, the saving and the labour cost, and fills the price
 * views. Two GoodsAdapter instances show the two lists, and a click handler folds or unfolds the
 * unselected one. handleGoods() writes into bound views and list fields, so it must run after
 * binding and before the adapters read those lists.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.goods.GoodsAdapter;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.model.Reducition;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoYangDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_reducition)
    TextView tvReducition;

    /**
     * Replaced by the parsed goods. handleGoods() removes the entry typed 基础工时 from it.
     */
    private ArrayList<Goods> allGoodsList = new ArrayList<>();
    /**
     * Extra items from the adds key. Each one is shown as selected and is charged its nowPrice
     * once.
     */
    private ArrayList<Goods> addsList = new ArrayList<>();
    /**
     * Filled by handleGoods() in this order: selected goods, then add-ons, then one synthetic
     * work-hour row. This same list is handed to selectAdapter.
     */
    private List<Goods> selectGoodsList = new ArrayList<>();
    private List<Goods> unselectGoodsList = new ArrayList<>();
    /**
     * Base labour item, kept out of the per-item loop so that its price is charged at most once.
     */
    private Goods baseWork;
    private GoodsAdapter unselectAdapter, selectAdapter;
    /**
     * Whether the unselected list is currently unfolded. Starts false and flips on each click of
     * ll_is_show.
     */
    private boolean isShowUnselect = false;
    /**
     * Reductions from the fullSub key. Only the first one marked selected is applied.
     */
    private ArrayList<Reducition> reducitionList = new ArrayList<>();

    @Override
    public void initData() {
        toolbarTitle.setText("保养明细");
        String ctCode = getIntent().getStringExtra("code");
        String carQRCode = getIntent().getStringExtra("carQRCode");
        // The same nowDistance extra is shown here as text and also parsed to an int for both
        // adapters below.
        tvNowDistance.setText(getIntent().getStringExtra("nowDistance"));
        try {
            // The goodsList extra must be a JSON object with a goods key. The adds and fullSub
            // keys are optional and are skipped when absent or empty.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("goodsList"));
            // A Gson TypeToken supplies the generic List<Goods> type, and fastjson uses it to
            // parse the nested arrays.
            Type type = new TypeToken<List<Goods>>() {
            }.getType();
            allGoodsList = JSON.parseObject(jsonObject.optString("goods"), type);
            if (jsonObject.has("adds") && StringUtils.notEmpty(jsonObject.getString("adds"))) {
                addsList = JSON.parseObject(jsonObject.optString("adds"), type);
            }
            if (jsonObject.has("fullSub") && StringUtils.notEmpty(jsonObject.getString("fullSub"))) {
                reducitionList = JSON.parseObject(jsonObject.optString("fullSub"),
                        new TypeToken<List<Reducition>>() {
                        }.getType());
            }
            // Must run before the adapters are built, since it fills the two lists they are given.
            handleGoods();
            selectAdapter = new GoodsAdapter(mContext, false);
            selectAdapter.setNowDistance(Utils.parseInt(getIntent().getStringExtra("nowDistance")));
            selectAdapter.setList(selectGoodsList);
            selectAdapter.setCtCode(ctCode);
            selectAdapter.setCarQRCode(carQRCode);
            lvSelect.setAdapter(selectAdapter);

            unselectAdapter = new GoodsAdapter(mContext, false);
            unselectAdapter.setNowDistance(Utils.parseInt(getIntent().getStringExtra("nowDistance")));
            unselectAdapter.setCtCode(ctCode);
            unselectAdapter.setCarQRCode(carQRCode);
            unselectAdapter.setList(unselectGoodsList);
            lvUnselect.setAdapter(unselectAdapter);
            tvUnselectNum.setText("你还有"+unselectGoodsList.size()+"项DIY自选项本次未选");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleGoods() {
        // Scans from the end and stops at the first match, so if several 基础工时 entries exist, only
        // the last is taken out. Removing it means the loop below never prices it as ordinary
        // goods.
        for (int i = allGoodsList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals("基础工时", allGoodsList.get(i).getType())) {
                baseWork = allGoodsList.get(i);
                allGoodsList.remove(i);
                break;
            }
        }

        // Running sums: workHourPrice is the labour charged, discountPrice is the saving shown,
        // and totalPrice is the amount charged.
        boolean isSelectOil = false;
        double workHourPrice = 0d;
        double discountPrice = 0d;
        double totalPrice = 0d;
        for (Goods goods : allGoodsList) {
            if (!goods.isSelect()) {
                unselectGoodsList.add(goods);
            } else {
                if (baseWork != null) {
                    // The base labour price is added only on the first selected 机油 item. A diff
                    // other than 2 uses its discount price; diff 2 uses its now price.
                    if (!isSelectOil && TextUtils.equals("机油", goods.getType())) {
                        workHourPrice += (baseWork.getDiff() != 2 ? baseWork.getDiscountPrice() : baseWork.getNowPrice());
                        isSelectOil = true;
                    }
                    // Runs for every selected item. The base item therefore ends up marked
                    // selected once a selected 機油 item has been seen; if no item is selected, its
                    // flag stays as parsed.
                    baseWork.setSelect(isSelectOil);
                }
                selectGoodsList.add(goods);
                if (goods.getDiff() != 2) {
                    // perTimes is the number of units that get the discount: the smaller of
                    // surplusOneNum and surplusAllNum. For example, 3 and 2 give 2.
                    int perTimes = goods.getSurplusOneNum();
                    if (goods.getSurplusOneNum() >= goods.getSurplusAllNum()) {
                        perTimes = goods.getSurplusAllNum();
                    }
                    // Below that cap every unit is discounted. For example, buyNum 1 with cap 2
                    // charges discountPrice once, labour is (totalWorkHours + singleWorkHours × 1)
                    // × workHoursDiscount, and the rest of that labour counts as saving.
                    if (goods.getBuyNum() < perTimes) {
                        totalPrice += goods.getDiscountPrice() * goods.getBuyNum();
                        double singlePrice = (goods.getTotalWorkHours() + (goods.getSingleWorkHours() * goods.getBuyNum())) * goods.getWorkHoursDiscount();
                        discountPrice += (goods.getNowPrice() - goods.getDiscountPrice()) * goods.getBuyNum() + (goods.getTotalWorkHours() + (goods.getSingleWorkHours() * goods.getBuyNum())) * (1 - goods.getWorkHoursDiscount());
                        workHourPrice += singlePrice;
                    } else {
                        // At or above the cap, only perTimes units are discounted and the rest pay
                        // full price. For example, buyNum 5 with cap 2 charges 2 × discountPrice +
                        // 3 × nowPrice, and 3 × singleWorkHours is added to labour at the full
                        // rate.
                        double singlePrice = (goods.getTotalWorkHours() + (goods.getSingleWorkHours() * perTimes)) * goods.getWorkHoursDiscount();
                        discountPrice += (goods.getNowPrice() - goods.getDiscountPrice()) * perTimes + (goods.getTotalWorkHours() + (goods.getSingleWorkHours() * perTimes)) * (1 - goods.getWorkHoursDiscount());
                        totalPrice += goods.getDiscountPrice() * perTimes + goods.getNowPrice() * (goods.getBuyNum() - perTimes);
                        workHourPrice += singlePrice + goods.getSingleWorkHours() * (goods.getBuyNum() - perTimes);
                    }
                } else {
                    // Diff 2 gets no discount. A buyNum of 0 or 1 is charged as one unit.
                    totalPrice += (goods.getBuyNum() > 1 ? goods.getNowPrice() * goods.getBuyNum() : goods.getNowPrice());
                    workHourPrice += goods.getTotalWorkHours() + goods.getSingleWorkHours() * goods.getBuyNum();
                }
            }
        }
        // Add-ons join the selected list after the regular goods and are priced at nowPrice
        // regardless of buyNum.
        if (addsList != null && addsList.size() > 0) {
            selectGoodsList.addAll(addsList);
            for (Goods goods : addsList) {
                totalPrice += goods.getNowPrice();
            }
        }
        if (reducitionList != null && reducitionList.size() > 0) {
            for (Reducition reducition : reducitionList) {
                if (reducition.isIsSelect()) {
                    tvReducition.setVisibility(View.VISIBLE);
                    String full = StringUtils.formatNumber(reducition.getFullPrice());
                    String price = StringUtils.formatNumber(reducition.getReducitionPrice());
                    // With full 100 and price 20, the text is 已满100, 减20元. The first span covers
                    // indexes 2 to 5 (the 100) and the second covers 8 to 10 (the 20).
                    SpannableStringBuilder builder = new SpannableStringBuilder("已满" + full + ", 减" + price + "元");
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed)), 2,
                            ("已满" + full).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed)),
                            ("已满" + full + ", 减").length(), ("已满" + full + ", 减" + price).length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvReducition.setText(builder);
                    // The reduction counts both as saving and as a deduction from the total. The
                    // break stops any later selected reduction from stacking on top.
                    discountPrice += reducition.getReducitionPrice();
                    totalPrice -= reducition.getReducitionPrice();
                    break;
                }
            }
        }

        // Labour is shown as one synthetic row at the end of the selected list, and is added to
        // the total only here.
        Goods goods = new Goods();
        goods.setName("工时");
        goods.setBuyNum(1);
        goods.setSelect(true);
        goods.setNowPrice(workHourPrice);
        selectGoodsList.add(goods);
        totalPrice += workHourPrice;
        // The saving line is left empty unless the summed saving is above zero.
        if (discountPrice > 0) {
            tvDiscountPrice.setText(String.format(getString(R.string.save_price), StringUtils.formatRMB2D(discountPrice)));
        } else {
            tvDiscountPrice.setText("");
        }
        tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                this.finish();
                break;
            // Toggles the unselected list and swaps the arrow icon to match the new state.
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
        // Only these two views send clicks to onClick(). Any other id falls through the switch
        // with no action.
        toolbarLeft.setOnClickListener(this);
        llIsShow.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_detail;
    }
}
