/*
 * Shows a battery order's cost breakdown: the selected battery with its tags, price and quantity,
 * a list of add-ons plus a work-hours row, the amount saved and the total. The goods arrive as a
 * JSON string with "battery" and "adds" arrays. initData parses them into allGoodsList and
 * addsList, then calls handleGoods to compute the figures and fill the adapter. A JSONObject event
 * delivered on the main thread makes onChangeGoodsList replace both lists and rerun handleGoods.
 * Tapping the battery row opens ItemGoodsInfoActivity for the first selected battery.
 */
package com.welratia.cardiy.ui.order.battery;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.ItemSimpleAdapter;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.order.tire.ItemGoodsInfoActivity;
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

public class BatteryDetailActivity extends BaseActivity {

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
    @BindView(R.id.iv_tire)
    ImageView ivTire;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price_origin)
    TextView tvPriceOrigin;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.fl_tag)
    FlexboxLayout flTag;
    @BindView(R.id.tv_is_special)
    TextView tvIsSpecial;
    @BindView(R.id.tv_is_seckill)
    TextView tvIsSeckill;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.lv_select)
    ListViewForScrollView lvSelect;
    @BindView(R.id.tv_tire_model)
    TextView tvTireModel;
    @BindView(R.id.ll_tire_model)
    LinearLayout llTireModel;
    @BindView(R.id.tv_price_save)
    TextView tvPriceSave;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_no_discount_price)
    TextView tvNoDiscountPrice;
    @BindView(R.id.ll_no_discount_price)
    LinearLayout llNoDiscountPrice;
    @BindView(R.id.ll_base)
    LinearLayout llBase;
    @BindView(R.id.ll_view_top)
    LinearLayout llViewTop;

    /**
     * Batteries parsed from "battery". Only the first entry whose isSelect is true is displayed,
     * priced and opened on click.
     */
    private ArrayList<ItemSimple> allGoodsList = new ArrayList<>();
    /**
     * Add-ons parsed from "adds". handleGoods adds each one's price to the total once, without
     * multiplying by its buy count.
     */
    private ArrayList<ItemSimple> addsList = new ArrayList<>();
    /**
     * Created in initData only after the goods JSON has parsed. handleGoods gives it the add-on
     * list, and onChangeGoodsList refreshes it.
     */
    private ItemSimpleAdapter selectAdapter;

    @Override
    public int getLayoutId() {
        // Reuses the tire detail layout. initData hides its tire-model row and shows the saving
        // text.
        return R.layout.activity_tire_detail;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        // The select row and the detail row go to the same click case, which opens the goods info
        // screen.
        llSelect.setOnClickListener(this);
        llDetail.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvPriceSave.setVisibility(View.VISIBLE);
        llTireModel.setVisibility(View.GONE);
        toolbarTitle.setText("明细");
        // The extra defaults to 0 when absent. Only a positive amount shows its row, formatted to
        // two decimals.
        double noDiscountPrice = getIntent().getDoubleExtra("noDiscountPrice", 0);
        if (noDiscountPrice > 0) {
            llNoDiscountPrice.setVisibility(View.VISIBLE);
            tvNoDiscountPrice.setText(StringUtils.formatNumber2D(noDiscountPrice));
        } else {
            llNoDiscountPrice.setVisibility(View.GONE);
        }
        try {
            JSONObject jo = new JSONObject(getIntent().getStringExtra("goodsList"));
            // Gson's TypeToken only builds the List<ItemSimple> type that fastjson then parses
            // into.
            Type type = new TypeToken<List<ItemSimple>>() {
            }.getType();
            allGoodsList = JSON.parseObject(jo.optString("battery"), type);
            // Add-ons are parsed only when the key exists and its text is non-empty. Otherwise
            // addsList keeps the empty list from its initializer.
            if (jo.has("adds") && StringUtils.notEmpty(jo.getString("adds"))) {
                addsList = JSON.parseObject(jo.optString("adds"), type);
            }
            // The adapter must be attached before handleGoods runs, because handleGoods passes its
            // list straight to selectAdapter.
            selectAdapter = new ItemSimpleAdapter(mContext, false);
            lvSelect.setAdapter(selectAdapter);
            handleGoods();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_detail:
            case R.id.ll_select:
                // Drops taps that come too soon after the previous one, so the info screen is not
                // opened twice.
                if (Utils.isFastClick()) {
                    return;
                }
                // Uses the same rule as handleGoods, the first selected battery. If no battery is
                // selected, nothing opens.
                ItemSimple itemSimple = null;
                for (ItemSimple simpleTire : allGoodsList) {
                    if (simpleTire.isSelect()) {
                        itemSimple = simpleTire;
                        break;
                    }
                }
                if (itemSimple != null) {
                    Intent dIntent = new Intent(mContext, ItemGoodsInfoActivity.class);
                    dIntent.putExtra("id", itemSimple.getId());
                    dIntent.putExtra("gType", itemSimple.getType());
                    dIntent.putExtra("oType", 12);
                    dIntent.putExtra("isShow", true);
                    dIntent.putExtra("buyNum", itemSimple.getBuyNum());
                    // ctCode and carQRCode are forwarded unchanged from this activity's own
                    // intent.
                    dIntent.putExtra("ctCode", getIntent().getStringExtra("ctCode"));
                    dIntent.putExtra("carQRCode", getIntent().getStringExtra("carQRCode"));
                    // Discount details are sent only when diff is not 2. That is the same case in
                    // which handleGoods prices with discountPrice and the surplus limits.
                    if (itemSimple.getDiff() != 2) {
                        dIntent.putExtra("discountPrice", itemSimple.getDiscountPrice());
                        dIntent.putExtra("surplusOneNum", itemSimple.getSurplusOneNum());
                        dIntent.putExtra("surplusAllNum", itemSimple.getSurplusAllNum());
                        dIntent.putExtra("diff", itemSimple.getDiff());
                    }
                    mContext.startActivity(dIntent);
                }
                break;
        }
    }

    @Override
    public boolean isEventBusOpen() {
        // Returning true opts this screen into EventBus delivery, which is how onChangeGoodsList
        // gets its updates.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeGoodsList(JSONObject jo) {
        double noDiscountPrice = Utils.parseDouble(jo.optString("noDiscountPrice"));
        if (noDiscountPrice != 0) {
            llNoDiscountPrice.setVisibility(View.VISIBLE);
            tvNoDiscountPrice.setText(StringUtils.formatNumber2D(jo.optString("noDiscountPrice")));
        } else {
            llNoDiscountPrice.setVisibility(View.GONE);
        }
        // Both lists are emptied before parsing. A goodsList that fails to parse leaves them
        // empty, while the views keep the previous figures because handleGoods is not reached.
        allGoodsList.clear();
        addsList.clear();
        try {
            JSONObject jObject = new JSONObject(jo.optString("goodsList"));
            Type type = new TypeToken<List<ItemSimple>>() {
            }.getType();
            if (jObject.has("battery")) {
                List<ItemSimple> batteries = JSON.parseObject(jObject.optString("battery"), type);
                if (batteries != null) {
                    // allGoodsList is refilled in place.
                    allGoodsList.addAll(batteries);
                }
            }
            if (jObject.has("adds")) {
                ArrayList<ItemSimple> adds = JSON.parseObject(jObject.optString("adds"), type);
                if (adds != null) {
                    // addsList is replaced rather than refilled. handleGoods copies it into a new
                    // list for the adapter, so the adapter never holds this object.
                    addsList = adds;
                }
            }
            handleGoods();
            // Refreshes the list view after handleGoods has handed the adapter its new rows.
            selectAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Totals come only from the first selected battery plus every add-on. savePrice accumulates the
     * saving shown to the user.
     */
    private void handleGoods() {
        // Running sums for the goods price, the discounted work-hours charge and the amount saved.
        // All three start at zero on each call.
        double totalPrice = 0;
        double totalWorkHours = 0;
        double savePrice = 0;
        for (ItemSimple simpleTire : allGoodsList) {
            if (simpleTire.isSelect()) {
                if (StringUtils.notEmpty(simpleTire.getLogo())) {
                    Glide.with(mContext).load(simpleTire.getLogo()).into(ivTire);
                }
                tvName.setText(simpleTire.getContent());
                tvPrice.setText(StringUtils.formatRMB2D(simpleTire.getPrice()));
                tvNum.setText("x" + simpleTire.getBuyNum());
                // Example: a label of ["A","B"] loses its brackets here and its quotes on the next
                // line, then splits on commas into two tags, A and B.
                String label = TextUtils.replace(simpleTire.getLabel(), new String[]{"[", "]"}, new String[]{"", ""}).toString();
                // Removes the old tags first, so a rerun after an event does not stack duplicates.
                flTag.removeAllViews();
                for (String item : TextUtils.split(label.replaceAll("\"", ""), ",")) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag_text, flTag, false);
                    tv.setText(item);
                    flTag.addView(tv);
                }
                // diff 0 shows the special badge and diff 1 the seckill badge. Any other value
                // shows neither, and diff 2 also skips discount pricing.
                tvIsSpecial.setVisibility(simpleTire.getDiff() == 0 ? View.VISIBLE : View.GONE);
                tvIsSeckill.setVisibility(simpleTire.getDiff() == 1 ? View.VISIBLE : View.GONE);
                if (simpleTire.getDiff() != 2) {
                    // surplus is the smaller of surplusOneNum and surplusAllNum. It caps how many
                    // units get discountPrice and discounted work hours.
                    int surplus;
                    if (simpleTire.getSurplusOneNum() < simpleTire.getSurplusAllNum()) {
                        surplus = simpleTire.getSurplusOneNum();
                    } else {
                        surplus = simpleTire.getSurplusAllNum();
                    }
                    // Example: price 500, discountPrice 400, surplus 2. With buyNum 1 the total is
                    // 400 and 100 is saved. With buyNum 3 the else branch gives 2*400 + 1*500 =
                    // 1300 and saves 200. buyNum equal to surplus takes the else branch and gives
                    // the same result as the first branch.
                    if (simpleTire.getBuyNum() < surplus) {
                        // 打折商品购买数量 小于 最大一单打折数量
                        totalPrice += simpleTire.getDiscountPrice() * simpleTire.getBuyNum();
                        // The work charge is totalWorkHours plus singleWorkHours per unit, scaled
                        // by workHoursDiscount, and the remaining share counts as saved. Example:
                        // 20 + 10*1 at 0.8 charges 24 and saves 6.
                        totalWorkHours += (simpleTire.getTotalWorkHours() + simpleTire.getSingleWorkHours() * simpleTire.getBuyNum()) * simpleTire.getWorkHoursDiscount();
                        savePrice += (simpleTire.getTotalWorkHours() + simpleTire.getSingleWorkHours() * simpleTire.getBuyNum()) * (1 - simpleTire.getWorkHoursDiscount());
                        savePrice += (simpleTire.getPrice() - simpleTire.getDiscountPrice()) * simpleTire.getBuyNum();
                    } else {
                        totalPrice += surplus * simpleTire.getDiscountPrice() + (simpleTire.getBuyNum() - surplus) * simpleTire.getPrice();
                        // The base totalWorkHours and the first surplus units are discounted.
                        // Units beyond surplus pay full singleWorkHours.
                        totalWorkHours += (simpleTire.getTotalWorkHours() + simpleTire.getSingleWorkHours() * surplus) * simpleTire.getWorkHoursDiscount() + simpleTire.getSingleWorkHours() * (simpleTire.getBuyNum() - surplus);
                        savePrice += (simpleTire.getTotalWorkHours() + simpleTire.getSingleWorkHours() * surplus) * (1 - simpleTire.getWorkHoursDiscount());
                        savePrice += (simpleTire.getPrice() - simpleTire.getDiscountPrice()) * surplus;
                    }
                } else {
                    // When buyNum is 1 or less, exactly one unit's price is charged.
                    totalPrice += simpleTire.getBuyNum() > 1 ? simpleTire.getPrice() * simpleTire.getBuyNum() :
                            simpleTire.getPrice();
                    totalWorkHours += (simpleTire.getTotalWorkHours() +
                            simpleTire.getSingleWorkHours() * simpleTire.getBuyNum());
                    // Without a discount, the saving is the gap between oldPrice and price for
                    // each unit bought.
                    savePrice += (simpleTire.getOldPrice() - simpleTire.getPrice()) *
                            simpleTire.getBuyNum();
                }
                break;
            }
        }

        // Works on a copy, so the work-hours row appended below does not change addsList.
        List<ItemSimple> simpleAdds = new ArrayList<>();
        if (addsList != null && addsList.size() > 0) {
            simpleAdds.addAll(addsList);
            for (ItemSimple item : addsList) {
                totalPrice += item.getPrice();
            }
        }
        // A work-hours row is always appended, even when the sum is 0, carrying the whole work
        // charge as its price.
        ItemSimple workHours = new ItemSimple();
        workHours.setName("工时");
        workHours.setSelect(true);
        workHours.setPrice(totalWorkHours);
        simpleAdds.add(workHours);
        selectAdapter.setList(simpleAdds);
        // The shown total is goods plus add-ons plus work hours. Example: 1300 for goods, no
        // add-ons and 24 for work gives 1324.
        double price = totalPrice + totalWorkHours;
        // A saving of zero or less blanks the text instead of hiding the view, which stays visible
        // after initData.
        if (savePrice > 0) {
            tvPriceSave.setText(String.format(getString(R.string.save_price), StringUtils.formatRMB2D(savePrice)));
        } else {
            tvPriceSave.setText("");
        }
        tvTotalPrice.setText(StringUtils.formatRMB2D(price));
    }
}
