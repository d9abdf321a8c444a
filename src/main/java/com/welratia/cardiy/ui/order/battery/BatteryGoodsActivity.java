/*
 * Shows the battery products that fit the user's current car, prices the chosen one with labour
 * and promotion savings, and hands the result to BatteryDescActivity. initData builds both
 * adapters and, when a default car exists, asks the server for the list; the response fills
 * goodsList, which ItemAdapter shows and onItemChange reads. Selection changes reach goodsList
 * from the list, from an event-bus Goods event or from deleting a cart row. onItemChange,
 * registered on ItemAdapter, turns the selected flags into totalPrice, the saving text and the
 * cart panel rows. bindListener uses the ItemAdapter created in initData, so initData must run
 * first.
 */
package com.welratia.cardiy.ui.order.battery;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.item.GwcTireGoodsAdapter;
import com.welratia.cardiy.adapter.item.ItemAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.list.ItemSimpleList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.gouwuche.GouWuCheLayout;
import com.welratia.cardiy.view.gouwuche.MaxHeightListView;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryGoodsActivity extends BaseActivity implements OnItemChangeListener, GwcTireGoodsAdapter.GwcGoodsListener {

    @BindView(R.id.toolbar_left) ImageView toolbarLeft;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text) TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img) ImageView toolbarRightImg;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_car_type) TextView tvCarType;
    @BindView(R.id.ll_my_car_type) LinearLayout llMyCarType;
    @BindView(R.id.tv_tire_model) TextView tvTireModel;
    @BindView(R.id.ll_tire_model) LinearLayout llTireModel;
    @BindView(R.id.ll_out_tire_model) LinearLayout llOutTireModel;
    @BindView(R.id.list_view) ListViewForScrollView listView;
    @BindView(R.id.gwc_background) View gwcBackground;
    @BindView(R.id.gwc_desc) MaxHeightListView gwcDesc;
    @BindView(R.id.dragLayout) GouWuCheLayout dragLayout;
    @BindView(R.id.tv_total_price) TextView tvTotalPrice;
    @BindView(R.id.tv_price_save) TextView tvPriceSave;
    @BindView(R.id.tv_submit) TextView tvSubmit;
    @BindView(R.id.ll_bottom) LinearLayout llBottom;
    @BindView(R.id.iv_gwc) ImageView ivGwc;
    @BindView(R.id.tv_num) TextView tvNum;

    /**
     * adapter shows goodsList. gwcGoodsAdapter shows the price breakdown rows built by
     * onItemChange in the drag-up cart panel. userCar is the car whose type code and QR code go
     * into the server query.
     */
    private ItemAdapter adapter;
    /**
     * Null until the first successful response; onItemChange and onSelectGoods iterate it, so they
     * rely on a list having loaded.
     */
    private List<ItemSimple> goodsList;
    private GwcTireGoodsAdapter gwcGoodsAdapter;
    private UserCar userCar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tire_goods;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_gwc:
                // The cart icon toggles the panel: it expands the panel when it is collapsed at
                // the bottom and collapses it otherwise.
                if(dragLayout.isBottom()) {
                    dragLayout.maximize();
                } else {
                    dragLayout.minimize();
                }
                break;
            case R.id.ll_my_car_type:
                // Utils.isFastClick screens out repeated taps so that one tap opens one screen. A
                // UserCar posted on the event bus is handled by onSelectUserCar.
                if(Utils.isFastClick()) return;
                Intent intent = new Intent(mContext, UserCarListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_submit:
                if(Utils.isFastClick()) return;
                // priceList always ends with a work-hours row, so a count of one or less means no
                // battery row was added. In that case the toast asks the user to pick at least one
                // battery.
                if(gwcGoodsAdapter == null || gwcGoodsAdapter.getCount() <= 1) {
                    showToast("请至少选择一个电瓶商品");
                    return;
                }
                Intent intent2 = new Intent(mContext, BatteryDescActivity.class);

                intent2.putExtra("userCar", JSON.toJSONString(userCar));
                // totalPrice is whatever the last onItemChange left, work hours included; before
                // any selection change it is 0.
                intent2.putExtra("totalPrice", totalPrice);
                try {
                    JSONObject json = new JSONObject();
                    // goodsList is passed whole, selected or not, serialized by Gson and wrapped
                    // as {"battery": [...]}. If the JSON step fails, the error is only printed and
                    // the next screen still starts without the goodsList extra.
                    JSONArray jsArray = new JSONArray((new Gson()).toJson(goodsList));
                    json.put("battery", jsArray);
                    intent2.putExtra("goodsList", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivGwc.setOnClickListener(this);
        llMyCarType.setOnClickListener(this);
        adapter.setOnItemChangeListener(this);
    }

    @Override
    public void initData() {
        // Reuses the tire goods layout and hides its tire model row.
        toolbarTitle.setText("更换电瓶");
        llOutTireModel.setVisibility(View.GONE);

        adapter = new ItemAdapter(mContext, 12);
        listView.setAdapter(adapter);

        gwcGoodsAdapter = new GwcTireGoodsAdapter(mContext);
        gwcGoodsAdapter.setListener(this);
        gwcDesc.setAdapter(gwcGoodsAdapter);

        // Without user info and a default car nothing is queried, and the list stays empty until a
        // UserCar event arrives.
        if(AppApplication.getUserInfo() != null && AppApplication.getUserInfo().getDefaultCar() != null) {
            userCar = AppApplication.getUserInfo().getDefaultCar();
            if(userCar.getCarType() != null) adapter.setCtCode(userCar.getCarType().getCode());
            adapter.setCarQRCode(userCar.getCarQRCode());
            tvCarType.setText(userCar.getCarCode());
            queryBatteryList();
        }
    }


    private void queryBatteryList() {
        // A car without a type has no ctCode, so no request is sent and the current list stays as
        // it was.
        if(userCar.getCarType() == null) {
            return;
        }
        showProgress();

        String url = "http://api.example/api2/store/battery/getList";
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("ctCode", userCar.getCarType().getCode());
        params.put("userid", AppApplication.getUserId() + "");
        params.put("carQRCode", userCar.getCarQRCode());
        // buyNum and code are optional extras of the starting Intent. A missing buyNum (-1) or an
        // empty code is sent as an empty string rather than left out.
        int num = getIntent().getIntExtra("buyNum", -1);
        params.put("buyNum", num == -1 ? "" : num + "");
        String code = getIntent().getStringExtra("code");
        params.put("code", StringUtils.isEmpty(code) ? "" : code);
        params.put("phone", AppApplication.getUserInfo().getPhone());

        // On a non-OK status the server's message is shown and goodsList keeps its previous value;
        // a network error only hides the progress indicator.
        getDataFromServer(Request.Method.POST, url, params, ItemSimpleList.class, new Listener<ItemSimpleList>() {
            @Override
            public void onResponse(ItemSimpleList response) {
                hideProgress();

                if(response.getError() != ResponseStatus.STATUS_OK) {
                    showToast(response.getMessage());
                    return;
                }
                goodsList = response.getResults();
                adapter.setList(goodsList);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        });
    }

    /**
     * The last computed order total, kept in a field so the submit click can pass it on.
     */
    private double totalPrice;    // 订单总金额
    /**
     * Recomputes every total from scratch on each call: goods price, work-hour charge, and the
     * saving split into special-price and flash-sale parts. It stops at the first selected item,
     * so at most one battery is priced and num ends as 0 or 1. priceList holds that one item
     * before the summary rows are appended.
     */
    @Override
    public void onItemChange() {
        totalPrice = 0;
        double workHoursTotalPrice = 0;     //  总工时费用
        double saveAmount = 0;      // 节省金额
        double specialDiscount = 0;     // 特价节省
        double seckillDiscount = 0;     // 秒杀节省
        int num = 0;           // 已选数量

        List<ItemSimple> priceList = new ArrayList<>();
        for(ItemSimple item : goodsList) {
            if(item.isSelect()) {
                num = 1;

                priceList.clear();
                priceList.add(item);

                double workHours = 0;
                // diff 2 means no promotion. Any other value uses the promotion price up to the
                // remaining quota; 0 counts as a special-price saving and the rest as a flash-sale
                // saving.
                if(item.getDiff() != 2) {
                    // The quota is the smaller of the two remaining counts; for example, 3 and 5
                    // give 3.
                    int surplusAllNum = item.getSurplusOneNum() < item.getSurplusAllNum() ? item.getSurplusOneNum() : item.getSurplusAllNum();
                    // The whole quantity fits the quota. Example: buyNum 2, discountPrice 400,
                    // price 500, totalWorkHours 20, singleWorkHours 10 and workHoursDiscount 0.8
                    // give goods 800, 40 work hours, a charge of 32 and a saving of 200 + 8 = 208.
                    // All 2 units are recorded as discounted.
                    if(item.getBuyNum() < surplusAllNum) {  // 购物车数量 < 活动剩余数量
                        totalPrice += item.getDiscountPrice() * item.getBuyNum();
                        workHours = item.getTotalWorkHours() + item.getSingleWorkHours() * item.getBuyNum();
                        workHoursTotalPrice += workHours * item.getWorkHoursDiscount();
                        saveAmount += (item.getPrice() - item.getDiscountPrice()) * item.getBuyNum() + workHours * (1 - item.getWorkHoursDiscount());

                        item.setBuydiscountNum(item.getBuyNum());

                    } else {                                // 购物车数量 >= 活动剩余数量

                        // The quantity reaches the quota: only the quota gets the promotion price
                        // and discounted labour, and the remainder pays full price and full single
                        // work hours. Example: buyNum 4, quota 3, discountPrice 400 and price 500
                        // give 1200 + 500 = 1700 for the goods, with 3 units recorded as
                        // discounted.
                        totalPrice += item.getDiscountPrice() * surplusAllNum + item.getPrice() * (item.getBuyNum() - surplusAllNum);
                        workHours = item.getTotalWorkHours() + item.getSingleWorkHours() * surplusAllNum;
                        workHoursTotalPrice += workHours * item.getWorkHoursDiscount() + item.getSingleWorkHours() * (item.getBuyNum() - surplusAllNum);
                        saveAmount += (item.getPrice() - item.getDiscountPrice()) * surplusAllNum + workHours * (1 - item.getWorkHoursDiscount());

                        item.setBuydiscountNum(surplusAllNum);
                    }
                    // Since only one item is priced, the promotion saving equals this item's whole
                    // saveAmount, labour saving included.
                    if(item.getDiff() == 0) {       // 特价
                        specialDiscount = saveAmount;
                    } else {
                        seckillDiscount = saveAmount;
                    }
                } else {

                    // A buyNum of 0 or 1 is charged as one unit at the normal price. Here the
                    // saving compares against oldPrice, and labour carries no discount.
                    if(item.getBuyNum() > 1) {
                        totalPrice += item.getPrice() * item.getBuyNum();
                    } else {
                        totalPrice += item.getPrice();
                    }
                    workHours = item.getTotalWorkHours() + item.getSingleWorkHours() * item.getBuyNum();
                    workHoursTotalPrice += workHours;

                    saveAmount += (item.getOldPrice() - item.getPrice()) * item.getBuyNum();
                }
                break;
            }
        }
        // Labour is added to the total only after the loop, so the displayed and submitted
        // totalPrice include the work-hour charge.
        totalPrice += workHoursTotalPrice;
        tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice));
        // A zero or negative saving clears the saving text instead of showing a zero amount.
        if(saveAmount > 0) {
            tvPriceSave.setText(String.format(getString(R.string.save_price), StringUtils.formatRMB2D(saveAmount)));
        } else {
            tvPriceSave.setText("");
        }
        tvNum.setText(num + "");

        // The work-hour row, rounded to 2 decimals, is always added, so the cart panel has at
        // least one row even with nothing selected. The promotion rows carry negative prices so
        // they read as deductions.
        ItemSimple his = new ItemSimple();
        his.setContent("工时");
        his.setPrice(Utils.setDecimal(workHoursTotalPrice,2));
        priceList.add(his);
        if(specialDiscount > 0) {
            priceList.add(new ItemSimple("特价优惠", -specialDiscount));
        }
        if(seckillDiscount > 0) {
            priceList.add(new ItemSimple("秒杀优惠", -seckillDiscount));
        }
        gwcGoodsAdapter.setList(priceList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar car) {
        // Ignores null and any car whose carCode matches the current one, so picking the same car
        // again does not reload. Any other car replaces userCar, updates the adapter's car codes
        // and queries again.
        if(car != null && (userCar == null || !TextUtils.equals(car.getCarCode(), userCar.getCarCode()))) {
            userCar = car;
            if(userCar.getCarType() != null) adapter.setCtCode(userCar.getCarType().getCode());
            adapter.setCarQRCode(userCar.getCarQRCode());
            tvCarType.setText(car.getCarCode());
            queryBatteryList();
        }
    }

    @Override
    public void onGoodsDelete(ItemSimple goods) {
        goods.setSelect(false);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGoods(Goods goods) {
        for(ItemSimple item : goodsList) {
            if(item.getId() == goods.getId()) {
                item.setSelect(true);
                item.setBuyNum(goods.getBuyNum());
            } else {
                item.setSelect(false);
            }
        }
        adapter.setList(goodsList);
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }
}
