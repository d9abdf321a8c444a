/*
 * Shows the price breakdown of a tire order: the chosen tire, other selected services, add-ons, a
 * computed labour line, the total and the amount saved. initData parses the intent's "goodsList"
 * JSON into allGoodsList, addsList and otherList, creates selectAdapter and then calls
 * handleGoods. onChangeGoodsList receives a new bundle on the main thread through EventBus,
 * refills the same lists and redraws. handleGoods needs selectAdapter and buyNum to be set before
 * it runs. Tapping the detail or list row opens ItemGoodsInfoActivity for the selected tire,
 * passing on its discount data.
 */
package com.welratia.cardiy.ui.order.tire;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.ItemSimpleAdapter;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TireDetailActivity extends BaseActivity {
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
    @BindView(R.id.ll_base)
    LinearLayout llBase;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.iv_tire)
    ImageView ivTire;
    @BindView(R.id.tv_is_seckill)
    TextView tvIsSeckill;
    @BindView(R.id.tv_is_special)
    TextView tvIsSpecial;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.fl_tag)
    FlexboxLayout flTag;
    @BindView(R.id.ll_no_discount_price)
    LinearLayout llNoDiscountPrice;
    @BindView(R.id.tv_no_discount_price)
    TextView tvNoDiscountPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_origin)
    TextView tvPriceOrigin;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_tire_model)
    TextView tvTireModel;
    @BindView(R.id.ll_tire_model)
    LinearLayout llTireModel;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.lv_select)
    ListViewForScrollView lvSelect;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_price_save)
    TextView tvPriceSave;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Created in initData and reused by onChangeGoodsList, which calls it without creating it
     * again.
     */
    private ItemSimpleAdapter selectAdapter;
    /**
     * Tire quantity taken from "tireBuyNum". optInt gives 0 when the key is missing, and every
     * per-unit price in handleGoods is multiplied by it.
     */
    private int buyNum;
    /**
     * Candidate tires. Only the first one flagged as selected is shown and priced.
     */
    private ArrayList<ItemSimple> allGoodsList = new ArrayList<>();
    /**
     * Add-on items. Each is charged once at its price, whatever buyNum is, and never adds to the
     * saving.
     */
    private ArrayList<ItemSimple> addsList = new ArrayList<>();
    /**
     * Extra services. Only selected entries are listed and charged.
     */
    private List<ItemSimple> otherList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_detail:
            case R.id.ll_select:
                // When Utils.isFastClick() reports true the tap is ignored and nothing opens.
                if (Utils.isFastClick()) {
                    return;
                }
                // Only the first selected tire is opened. If none is selected, the tap does
                // nothing.
                for (ItemSimple itemSimple : allGoodsList) {
                    if (itemSimple.isSelect()) {
                        Intent intent = new Intent(mContext, ItemGoodsInfoActivity.class);
                        intent.putExtra("id", itemSimple.getId());
                        intent.putExtra("gType", itemSimple.getType());
                        intent.putExtra("oType", 11);
                        intent.putExtra("isShow", true);
                        intent.putExtra("buyNum", itemSimple.getBuyNum());
                        // ctCode and carQRCode are forwarded unchanged from this activity's own
                        // launch intent.
                        intent.putExtra("ctCode", getIntent().getStringExtra("ctCode"));
                        intent.putExtra("carQRCode", getIntent().getStringExtra("carQRCode"));

                        // Discount fields are sent only when diff is not 2. handleGoods prices
                        // diff 2 at the plain price without discount limits, so those items have
                        // no discount data to pass on.
                        if (itemSimple.getDiff() != 2) {
                            intent.putExtra("discountPrice", itemSimple.getDiscountPrice());
                            intent.putExtra("surplusOneNum", itemSimple.getSurplusOneNum());
                            intent.putExtra("surplusAllNum", itemSimple.getSurplusAllNum());
                            intent.putExtra("diff", itemSimple.getDiff());
                        }
                        mContext.startActivity(intent);
                        // This break leaves the for loop only; the one after the loop ends the
                        // switch case.
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        llSelect.setOnClickListener(this);
        llDetail.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvPriceSave.setVisibility(View.VISIBLE);
        toolbarTitle.setText("明细");
        // A missing extra reads as 0.0, and only a positive value shows the no-discount row.
        double noDiscountPrice = getIntent().getDoubleExtra("noDiscountPrice", 0.0);
        if (noDiscountPrice > 0) {
            llNoDiscountPrice.setVisibility(View.VISIBLE);
            tvNoDiscountPrice.setText(StringUtils.formatNumber2D(noDiscountPrice));
        } else {
            llNoDiscountPrice.setVisibility(View.GONE);
        }
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("goodsList"));
            // Gson's TypeToken is used only to build a List<ItemSimple> Type, which fastjson then
            // uses to parse.
            Type jsonType = new TypeToken<List<ItemSimple>>() {
            }.getType();
            // allGoodsList is replaced by the list fastjson returns, not filled in place.
            allGoodsList = com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("tire"), jsonType);
            // "adds" and "tireOthers" are parsed only when the key exists and its string is
            // non-empty. Otherwise the empty lists from the field initializers stay.
            if (jsonObject.has("adds")) {
                String adds = jsonObject.getString("adds");
                if (StringUtils.notEmpty(adds)) {
                    addsList = com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("adds"), jsonType);
                }
            }
            if (jsonObject.has("tireOthers")) {
                String tireOthers = jsonObject.getString("tireOthers");
                if (StringUtils.notEmpty(tireOthers)) {
                    otherList = com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("tireOthers"), jsonType);
                }
            }
            // The adapter is created before handleGoods because handleGoods hands its item list to
            // it through setList.
            selectAdapter = new ItemSimpleAdapter(mContext, false);
            lvSelect.setAdapter(selectAdapter);
            tvTireModel.setText(jsonObject.optString("tireSize"));
            buyNum = jsonObject.optInt("tireBuyNum");
            // The adapter gets buyNum before handleGoods supplies the list.
            selectAdapter.setBuyNum(buyNum);
            handleGoods();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeGoodsList(JSONObject jsonObject) {
        String noDiscountPrice = jsonObject.optString("noDiscountPrice");
        // Here the no-discount price arrives as a string, and the row is shown whenever it parses
        // to a non-zero value.
        if (Utils.parseDouble(noDiscountPrice) != 0) {
            llNoDiscountPrice.setVisibility(View.VISIBLE);
            tvNoDiscountPrice.setText(StringUtils.formatNumber2D(noDiscountPrice));
        } else {
            llNoDiscountPrice.setVisibility(View.GONE);
        }

        // allGoodsList is emptied and refilled in place with addAll. addsList and otherList are
        // reassigned only when the new bundle carries them. otherList is not cleared, so a bundle
        // without "tireOthers" keeps the previous extras.
        allGoodsList.clear();
        addsList.clear();
        try {
            // The event object holds the goods bundle as a JSON string under "goodsList", which is
            // parsed again here in the same shape as the intent extra.
            jsonObject = new JSONObject(jsonObject.optString("goodsList"));
            Type jsonType = new TypeToken<List<ItemSimple>>() {
            }.getType();
            if (jsonObject.has("tire")) {
                List<ItemSimple> list = com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("tire"), jsonType);
                allGoodsList.addAll(list);
            }
            if (jsonObject.has("adds") && StringUtils.notEmpty(jsonObject.optString("adds"))) {
                addsList = com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("adds"), jsonType);
            }
            if (jsonObject.has("tireOthers") && StringUtils.notEmpty(jsonObject.optString("tireOthers"))) {
                otherList = com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("tireOthers"), jsonType);
            }
            tvTireModel.setText(jsonObject.optString("tireSize"));
            buyNum = jsonObject.optInt("tireBuyNum");
            selectAdapter.setBuyNum(buyNum);
            handleGoods();
            // The adapter is refreshed after handleGoods has passed it the rebuilt list.
            selectAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes every displayed total from zero on each call, so it can safely run again after
     * the lists change.
     */
    private void handleGoods() {
        double totalPrice = 0;
        double savePrice = 0;
        double laborCost = 0;
        // Only the first selected tire fills the header and adds to the totals, because the break
        // at the end of its block stops the loop.
        for (ItemSimple itemSimple : allGoodsList) {
            if (itemSimple.isSelect()) {
                if (StringUtils.notEmpty(itemSimple.getLogo())) {
                    Glide.with(mContext).load(itemSimple.getLogo()).into(ivTire);
                }
                tvName.setText(itemSimple.getContent());
                tvPrice.setText(StringUtils.formatRMB2D(itemSimple.getPrice()));
                tvNum.setText("x" + buyNum);
                //标签
                String replace = TextUtils.replace(itemSimple.getLabel(), new String[]{"[", "]"}, new String[]{"", ""}).toString();
                String tags = replace.replaceAll("\"", "");
                // Old tags are removed first so that repeated calls do not stack duplicate chips.
                flTag.removeAllViews();
                for (String tag : TextUtils.split(tags, ",")) {
                    TextView tagView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag_text, flTag, false);
                    tagView.setText(tag);
                    flTag.addView(tagView);
                }

                // diff 0 shows the special badge and diff 1 the seckill badge. Any other value
                // shows neither.
                tvIsSpecial.setVisibility(itemSimple.getDiff() == 0 ? View.VISIBLE : View.GONE);
                tvIsSeckill.setVisibility(itemSimple.getDiff() == 1 ? View.VISIBLE : View.GONE);

                // diff 2 uses the plain price. When buyNum is 0 or 1, one unit's price is added.
                // Labour is totalWorkHours plus singleWorkHours per unit, with no discount, and
                // the saving is (oldPrice − price) × buyNum.
                if (itemSimple.getDiff() == 2) {
                    if (buyNum > 1) {
                        totalPrice += itemSimple.getPrice() * buyNum;
                    } else {
                        totalPrice += itemSimple.getPrice();
                    }
                    laborCost += itemSimple.getTotalWorkHours() + itemSimple.getSingleWorkHours() * buyNum;
                    savePrice += (itemSimple.getOldPrice() - itemSimple.getPrice()) * buyNum;
                } else {
                    // The number of discounted units is capped at the smaller of the two remaining
                    // counts. For example, surplusOneNum 3 and surplusAllNum 5 give 3.
                    int surplusNum = itemSimple.getSurplusOneNum() < itemSimple.getSurplusAllNum() ? itemSimple.getSurplusOneNum() : itemSimple.getSurplusAllNum();
                    // When every unit fits under the cap, all of them get the discount price. For
                    // example, price 500, discountPrice 400 and buyNum 2 under a cap of 3 give a
                    // total of 800 and save 200, plus the labour discount. buyNum equal to the cap
                    // falls to the else branch, which gives the same result.
                    if (buyNum < surplusNum) {
                        totalPrice += itemSimple.getDiscountPrice() * buyNum;
                        double labor = itemSimple.getTotalWorkHours() + itemSimple.getSingleWorkHours() * buyNum;
                        laborCost += labor * itemSimple.getWorkHoursDiscount();
                        savePrice += (itemSimple.getPrice() - itemSimple.getDiscountPrice()) * buyNum;
                        savePrice += labor * (1 - itemSimple.getWorkHoursDiscount());
                    } else {
                        // Units beyond the cap pay the full price. With buyNum 4, a cap of 3,
                        // price 500 and discountPrice 400, the total is 3×400 + 1×500 = 1700. Only
                        // the base hours and 3 units' hours get the labour discount, the fourth
                        // unit's hours are at full rate, and the saving is 3×100 plus the labour
                        // discount.
                        totalPrice += itemSimple.getDiscountPrice() * surplusNum + itemSimple.getPrice() * (buyNum - surplusNum);
                        double labor = itemSimple.getTotalWorkHours() + itemSimple.getSingleWorkHours() * surplusNum;
                        laborCost += labor * itemSimple.getWorkHoursDiscount() + itemSimple.getSingleWorkHours() * (buyNum - surplusNum);
                        savePrice += (itemSimple.getPrice() - itemSimple.getDiscountPrice()) * surplusNum;
                        savePrice += labor * (1 - itemSimple.getWorkHoursDiscount());
                    }
                }
                break;
            }
        }
        // The rows for the adapter, in order: selected extras, then add-ons, then the labour line.
        List<ItemSimple> goodsList = new ArrayList<>();
        for (ItemSimple itemSimple : otherList) {
            if (itemSimple.isSelect()) {
                goodsList.add(itemSimple);
                // Extras of type "动平衡" are charged per tire (× buyNum). Every other selected extra
                // is charged once.
                if (TextUtils.equals("动平衡", itemSimple.getType())) {
                    totalPrice += itemSimple.getPrice() * buyNum;
                    savePrice += (itemSimple.getOldPrice() - itemSimple.getPrice()) * buyNum;
                } else {
                    totalPrice += itemSimple.getPrice();
                    savePrice += itemSimple.getOldPrice() - itemSimple.getPrice();
                }
            }
        }
        //产品附加
        if (addsList != null && addsList.size() > 0) {
            goodsList.addAll(addsList);
            for (ItemSimple itemSimple : addsList) {
                totalPrice += itemSimple.getPrice();
            }
        }

        //工时
        ItemSimple itemSimple = new ItemSimple();
        itemSimple.setName("工时");
        itemSimple.setSelect(true);
        itemSimple.setPrice(laborCost);
        goodsList.add(itemSimple);

        selectAdapter.setList(goodsList);
        // Labour is added to the total only after the list is built, so it appears both as its own
        // row and in the total.
        totalPrice += laborCost;
        // The saving text is filled through the save_price format string only when positive.
        // Otherwise it is cleared rather than showing zero.
        if (savePrice > 0) {
            tvPriceSave.setText(String.format(getString(R.string.save_price), StringUtils.formatRMB2D(savePrice)));
        } else {
            tvPriceSave.setText("");
        }
        // The total is always formatted and shown, even when it is 0.
        tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tire_detail;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }
}
