/*
 * Lets the user pick one tire product for their car, shows its price breakdown in a cart panel,
 * and then moves on to checkout. initData takes the user's default car, and queryTireSizeList
 * fetches the sizes for its car type, shows the first one and chains into queryTireList, which
 * loads the products for the shown size. Selection changes come back through onItemChange, which
 * prices the selected item, remembers it per size in selectMap and fills the cart adapter. Submit
 * passes the car, the totals and the product list to TireDescActivity. Choosing another car
 * through the event bus clears selectMap and restarts the chain.
 */
package com.welratia.cardiy.ui.order.tire;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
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
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;
import com.welratia.cardiy.ui.order.shigu.ImgActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.gouwuche.GouWuCheLayout;
import com.welratia.cardiy.view.gouwuche.MaxHeightListView;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TireGoodsActivity extends BaseActivity implements OnItemChangeListener, GwcTireGoodsAdapter.GwcGoodsListener {

    @BindView(R.id.tv_car_type)
    TextView tvCarType;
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
    @BindView(R.id.tv_tire_model)
    TextView tvTireModel;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.gwc_background)
    View gwcBackground;
    @BindView(R.id.gwc_desc)
    MaxHeightListView gwcDesc;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_gwc)
    ImageView ivGwc;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_price_save)
    AppCompatTextView tvPriceSave;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.dragLayout)
    GouWuCheLayout dragLayout;
    @BindView(R.id.ll_my_car_type)
    LinearLayout llMyCarType;
    @BindView(R.id.ll_tire_model)
    LinearLayout llTireModel;
    @BindView(R.id.iv_hint)
    ImageView ivHint;

    private ItemAdapter adapter;
    private GwcTireGoodsAdapter gwcGoodsAdapter;
    /**
     * Sizes returned for the current car type; this stays null until a size query succeeds, and
     * until then the size picker does not open.
     */
    private List<String> tireSizes;
    /**
     * totalPrice and buyNum are set by onItemChange and sent to checkout; buyNum keeps the count
     * of the last selected item.
     */
    private double totalPrice;
    private int buyNum;
    private List<ItemSimple> goodsList;
    private UserCar userCar;
    //已选的规格
    private Map<String, ItemSimple> selectMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tire_goods;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivGwc.setOnClickListener(this);
        llMyCarType.setOnClickListener(this);
        llTireModel.setOnClickListener(this);
        // adapter is only created in initData, so this method fails with a null adapter if it runs
        // before initData.
        adapter.setOnItemChangeListener(this);
        ivHint.setOnClickListener(this);
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("更换轮胎");
        adapter = new ItemAdapter(mContext, 11);
        listView.setAdapter(adapter);
        gwcGoodsAdapter = new GwcTireGoodsAdapter(mContext);
        gwcGoodsAdapter.setListener(this);
        gwcDesc.setAdapter(gwcGoodsAdapter);

        // Without a logged-in user who has a default car, nothing is queried and the lists stay
        // empty until a car arrives through onSelectUserCar.
        if (AppApplication.getUserInfo() != null &&
                AppApplication.getUserInfo().getDefaultCar() != null) {
            userCar = AppApplication.getUserInfo().getDefaultCar();
            if (userCar.getCarType() != null) {
                adapter.setCtCode(userCar.getCarType().getCode());
            }
            adapter.setCarQRCode(userCar.getCarQRCode());
            tvCarType.setText(userCar.getCarCode());

            queryTireSizeList();
        }
    }

    private void queryTireSizeList() {
        // A car without a type cannot be sized, so the screen keeps its previous sizes and
        // products.
        if (userCar.getCarType() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ctCode", userCar.getCarType().getCode());
        getDataFromServer(Request.Method.POST, "https://api.tirestore.example/api2/store/tire/getTireSize",
                params, JSONObject.class, response -> {
            // A non-OK status only shows the server message, and network errors in the second
            // callback are ignored; in both cases the size label and the list stay unchanged.
            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                showToast(response.optString("message"));
                return;
            }
            tireSizes = JSON.parseArray(response.optString("results"), String.class);
            // An empty or missing size list leaves the label as it was and skips the product
            // query.
            if (tireSizes != null && tireSizes.size() > 0) {
                tvTireModel.setText(tireSizes.get(0));
                queryTireList();
            }
        }, error -> {

        });
    }

    private void queryTireList() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        // The size sent is whatever the label shows, so the label must be set before this is
        // called; both callers set it first.
        params.put("tireSize", tvTireModel.getText().toString());
        params.put("ctCode", userCar.getCarType().getCode());
        params.put("userid", AppApplication.getUserId() + "");
        params.put("carQRCode", userCar.getCarQRCode());
        // This local buyNum shadows the field and does not change it. A value of -1 marks a
        // missing extra and is sent as an empty string, and an empty code is also sent as an empty
        // string.
        int buyNum = getIntent().getIntExtra("buyNum", -1);
        params.put("buyNum", buyNum == -1 ? "" : buyNum + "");
        String code = getIntent().getStringExtra("code");
        params.put("code", !StringUtils.isEmpty(code) ? code : "");
        params.put("phone", AppApplication.getUserInfo().getPhone());
        getDataFromServer(Request.Method.POST, "https://api.tirestore.example/api2/store/tire/getListByTireSize",
                params, ItemSimpleList.class, response -> {
                    // Progress is hidden on both the success path and the error path.
                    hideProgress();
                    if (response.getError() != ResponseStatus.STATUS_OK) {
                        showToast(response.getMessage());
                        return;
                    }
                    goodsList = response.getResults();
                    // selectMap is keyed by size text. Returning to a size re-marks the item with
                    // the stored id, and its buy count comes from the stored item.
                    if (selectMap.get(tvTireModel.getText().toString()) != null) {
                        for (ItemSimple item : goodsList) {
                            if (selectMap.get(tvTireModel.getText().toString()).getId() == item.getId()) {
                                item.setSelect(true);
                                item.setBuyNum(selectMap.get(tvTireModel.getText().toString()).getBuyNum());
                                break;
                            }
                        }
                        // Both branches give the adapter the same list; the only difference is
                        // whether one item was marked again first.
                        adapter.setList(goodsList);
                    } else {
                        adapter.setList(goodsList);
                    }
                }, error -> {
                    hideProgress();
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_gwc:
                // The cart icon toggles the panel: it expands the panel when it is at the bottom
                // and collapses it otherwise.
                if (dragLayout.isBottom()) {
                    dragLayout.maximize();
                } else {
                    dragLayout.minimize();
                }
                break;
            case R.id.iv_hint:
                // When Utils.isFastClick reports a fast click, the tap is dropped and nothing
                // opens.
                if (Utils.isFastClick()) {
                    return;
                }
                intent = new Intent(mContext, ImgActivity.class);
                intent.putExtra("oType", 11);
                startActivity(intent);
                break;
            case R.id.ll_tire_model:
                if (Utils.isFastClick()) {
                    return;
                }
                // Choosing a size replaces the label and reloads products for it, after which
                // queryTireList restores any earlier choice for that size from selectMap.
                if (tireSizes != null && tireSizes.size() > 0) {
                    SingleSelectDialog.newInstance(tireSizes, (index) -> {
                        tvTireModel.setText(tireSizes.get(index));
                        queryTireList();
                    }).show(getSupportFragmentManager());
                }
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // onItemChange always adds a work-hours row, so the cart list holds more than one
                // row only when a tire is also selected.
                if (gwcGoodsAdapter != null && gwcGoodsAdapter.getCount() > 1) {
                    intent = new Intent(mContext, TireDescActivity.class);
                    intent.putExtra("userCar", JSON.toJSONString(userCar));
                    intent.putExtra("totalPrice", totalPrice);
                    intent.putExtra("buyNum", buyNum);
                    try {
                        JSONObject data = new JSONObject();
                        // The whole product list is sent, not only the selected item; the chosen
                        // one can be told apart by its select flag.
                        data.put("tire", new JSONArray(new Gson().toJson(goodsList)));
                        data.put("tireBuyNum", buyNum);
                        data.put("tireSize", tvTireModel.getText().toString());
                        intent.putExtra("goodsList", data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else {
                    showToast("请至少选择一个轮胎商品");
                }
                break;
            case R.id.ll_my_car_type:
                if (Utils.isFastClick()) {
                    return;
                }
                intent = new Intent(mContext, UserCarListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemChange() {
        // Everything is recomputed from scratch on each call, and only the first selected item in
        // goodsList is priced because the loop breaks after it.
        totalPrice = 0d;
        List<ItemSimple> itemList = new ArrayList<>();
        double totalWorkPrice = 0;
        double specialOffer = 0;
        double timeLimitedDiscount = 0;
        double priceDiff = 0;
        boolean select = false;
        for (ItemSimple item : goodsList) {
            if (item.isSelect()) {
                select = true;
                itemList.clear();
                itemList.add(item);
                buyNum = item.getBuyNum();
                if (item.getDiff() != 2) {
                    // Discounted stock is the smaller of the per-item and overall remaining
                    // counts; units beyond it are charged at the full price and full work rate.
                    int count = item.getSurplusOneNum() < item.getSurplusAllNum() ?
                            item.getSurplusOneNum(): item.getSurplusAllNum();
                    // Example: discounted 300, full 400, buy 4, remaining 2 and 5 give count 2 and
                    // the else branch. Tires cost 300*2 + 400*2 = 1400. With base hours 50, 20 per
                    // tire and factor 0.8, hours are 50 + 20*2 = 90, work is 90*0.8 + 20*2 = 112,
                    // and savings are 90*0.2 + 100*2 = 218. Buying exactly count also goes to the
                    // else branch but gives the same sums.
                    if (item.getBuyNum() < count) {
                        //购买量小于单商品优惠库存的时候
                        totalPrice += item.getDiscountPrice() * buyNum;
                        double workHours = item.getTotalWorkHours() + item.getSingleWorkHours() * buyNum;
                        totalWorkPrice += workHours * item.getWorkHoursDiscount();
                        priceDiff += workHours * (1 - item.getWorkHoursDiscount()) +
                                (item.getPrice() - item.getDiscountPrice()) * buyNum;
                        item.setBuydiscountNum(item.getBuyNum());
                    } else {
                        //购买量大于单商品优惠库存的时候
                        totalPrice += item.getDiscountPrice() * count +
                                item.getPrice() * (buyNum - count);
                        double workHours = item.getTotalWorkHours() + item.getSingleWorkHours() * count;
                        totalWorkPrice += workHours * item.getWorkHoursDiscount() +
                                item.getSingleWorkHours() * (buyNum - count);
                        priceDiff += workHours * (1 - item.getWorkHoursDiscount()) +
                                (item.getPrice() - item.getDiscountPrice()) * count;
                        item.setBuydiscountNum(count);
                    }
                    // A diff of 0 books the savings as a special offer; any other value except 2
                    // books them as a flash sale.
                    if (item.getDiff() == 0) {
                        //特价
                        specialOffer += priceDiff;
                    } else {
                        //秒杀
                        timeLimitedDiscount += priceDiff;
                    }
                } else {
                    // Diff 2 has no discount stock. A buy count of 0 or 1 is still charged one
                    // full price, while the work cost and the savings scale with the count.
                    if (buyNum > 1) {
                        totalPrice += item.getPrice() * buyNum;
                    } else {
                        totalPrice += item.getPrice();
                    }
                    totalWorkPrice += item.getTotalWorkHours() + item.getSingleWorkHours() * buyNum;
                    priceDiff += (item.getOldPrice() - item.getPrice()) * buyNum;
                }
                // The selection is stored under the current size text, so switching sizes and
                // coming back restores it in queryTireList.
                selectMap.put(tvTireModel.getText().toString(), item);
                break;
            }
        }
        // The total shown includes the work-hours cost.
        totalPrice += totalWorkPrice;
        tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice));
        // The savings line is blank unless the difference is positive.
        if (priceDiff > 0) {
            tvPriceSave.setText(String.format(getString(R.string.save_price), StringUtils.formatRMB2D(priceDiff)));
        } else {
            tvPriceSave.setText("");
        }
        // Only one item can be priced, so the count badge reads 1 or 0.
        tvNum.setText(select ? "1" : "0");

        // The work-hours row is added even with no selection, rounded to two decimals; the
        // discount rows carry negative amounts so they read as deductions.
        ItemSimple item = new ItemSimple();
        item.setContent("工时");
        item.setPrice(Utils.setDecimal(totalWorkPrice, 2));
        itemList.add(item);
        if (specialOffer > 0) {
            item = new ItemSimple("特价优惠", -specialOffer);
            itemList.add(item);
        }
        if (timeLimitedDiscount > 0) {
            item = new ItemSimple("秒杀优惠", -timeLimitedDiscount);
            itemList.add(item);
        }
        gwcGoodsAdapter.setList(itemList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar car) {
        // Only a car with a different car code counts as a change; picking the same car again
        // keeps the current sizes, products and selections.
        if (car != null && (userCar == null || !TextUtils.equals(car.getCarCode(), userCar.getCarCode()))) {
            userCar = car;
            if (userCar.getCarType() != null) {
                adapter.setCtCode(userCar.getCarType().getCode());
            }
            adapter.setCarQRCode(userCar.getCarQRCode());
            tvCarType.setText(userCar.getCarCode());
            // Stored selections belong to the old car's products, so they are dropped before the
            // sizes are reloaded.
            selectMap.clear();
            queryTireSizeList();
        }
    }

    /**
     * 删除商品
     *
     * @param itemSimple
     */
    @Override
    public void onGoodsDelete(ItemSimple itemSimple) {
        // This only clears the flag and redraws the product list; it does not recompute the totals
        // or selectMap itself.
        itemSimple.setSelect(false);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGoods(Goods item) {
        //商品选中之后重置所有商品的状态
        for (ItemSimple simple : goodsList) {
            // The matching product takes the event's buy count and all others are deselected, so
            // only one product stays selected; selectMap is not updated here.
            if (simple.getId() == item.getId()) {
                simple.setSelect(true);
                simple.setBuyNum(item.getBuyNum());
            } else {
                simple.setSelect(false);
            }
        }
        adapter.setList(goodsList);
    }
}
