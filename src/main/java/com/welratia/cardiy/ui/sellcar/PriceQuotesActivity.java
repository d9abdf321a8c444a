/*
 * Shows one car model's name and store price range with its optional parts, split into a chosen
 * list with a running total and an unchosen list, and opens the booking screen with the chosen
 * parts. initData gives both adapters this activity as their OnItemChangeListener and then
 * requests the car type. The response fills allGoodsList and calls onItemChange. onItemChange
 * rebuilds both split lists and totalPrice from the select flags and counts on allGoodsList, so it
 * is the one place where the shown lists and the bottom price are refreshed. The submit click
 * reads selectGoodsList and totalPrice as onItemChange last left them.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.sellcar.CarPartsAdapter;
import com.welratia.cardiy.adapter.sellcar.CarPartsSelectAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.model.ItemSimple;
import com.welratia.cardiy.model.Reducition;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.flexbox.widget.TagFlowLayout;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 价格行情
 */

public class PriceQuotesActivity extends BaseActivity implements OnItemChangeListener {
    @BindView(R.id.fl_tag)
    TagFlowLayout flTag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_car)
    LinearLayout llCar;
    @BindView(R.id.lv_pin)
    ListViewForScrollView lvPin;
    @BindView(R.id.tv_unselect_num)
    TextView tvUnselectNum;
    @BindView(R.id.iv_is_show)
    ImageView ivIsShow;
    @BindView(R.id.ll_is_show)
    LinearLayout llIsShow;
    @BindView(R.id.lv_unselect)
    ListViewForScrollView lvUnselect;
    @BindView(R.id.tv_bottom_price)
    TextView tvBottomPrice;
    @BindView(R.id.tv_bottom_detail)
    TextView tvBottomDetail;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout llBottomDetail;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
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
    /**
     * Shows the chosen parts in lvPin and reports changes back through onItemChange.
     */
    private CarPartsAdapter selectAdapter;
    /**
     * Shows the unchosen parts in lvUnselect, which starts collapsed, and reports to the same
     * listener.
     */
    private CarPartsSelectAdapter unselectAdapter;

    /**
     * Every part returned for the car type; the two split lists below are rebuilt from it and hold
     * the same Goods objects.
     */
    private ArrayList<Goods> allGoodsList = new ArrayList<>();
    private ArrayList<Goods> addsList = new ArrayList<>();
    private List<Goods> selectGoodsList = new ArrayList<>();
    private List<Goods> unselectGoodsList = new ArrayList<>();
    /**
     * Whether lvUnselect is expanded; each ll_is_show click flips it together with the arrow icon.
     */
    private boolean isShowUnselect = false;
    /**
     * 已选配件的合计
     */
    private double totalPrice;

    private ArrayList<Reducition> reducitionList = new ArrayList<>();


    @Override
    public void initData() {
        toolbarTitle.setText("价格行情");
        // Hidden from the start; while it stays gone, only tvSubmit leads to the booking branch of
        // onClick.
        llBottomDetail.setVisibility(View.GONE);
        tvBottomDetail.setText("立即预订");
        selectAdapter = new CarPartsAdapter(mContext);
        selectAdapter.setOnItemChangeListener(this);
        lvPin.setAdapter(selectAdapter);
        unselectAdapter = new CarPartsSelectAdapter(mContext);
        unselectAdapter.setOnItemChangeListener(this);
        lvUnselect.setAdapter(unselectAdapter);
        // Runs after both adapters exist, because the response handler ends in onItemChange, which
        // feeds them.
        getCarType();
    }

    /**
     * 查询车型：名称、门店价和可选配件（cId为车型id）
     */
    private void getCarType() {
        HashMap<String, String> params = new HashMap<>();
        // A missing extra sends "0".
        params.put("cId", getIntent().getIntExtra("cId", 0) + "");
        params.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/cartype/getCarType", params, JSONObject.class, response -> {
            // On a non-OK code only the message is shown; the views and lists keep their previous
            // contents.
            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                showToast(response.optString("message"));
                return;
            }
            JSONObject type = response.optJSONObject("results");
            tvName.setText(type.optString("carType"));
            // Joined as raw strings, e.g. 1200 and 1500 give "1200~1500".
            tvPrice.setText(type.optString("storeMinPrice") + "~" + type.optString("storeMaxPrice"));
            // Cleared first so that a repeated load replaces the parts instead of appending to
            // them.
            allGoodsList.clear();
            allGoodsList.addAll(JSON.parseArray(type.optString("parts"), Goods.class));
            // Splits the parts by their select flags as parsed from the server.
            onItemChange();
        }, error -> showToast(Utils.getErrorMessage(error)));
    }

    /**
     * Splits the parts into chosen and not chosen, and totals the chosen ones at the price their
     * rows show: the discount price unless a part is normal-price (diff 2) or has none, per piece.
     */
    @Override
    public void onItemChange() {
        // Fresh lists and a zeroed total, so the result depends only on the current state of
        // allGoodsList.
        selectGoodsList = new ArrayList<>();
        unselectGoodsList = new ArrayList<>();
        totalPrice = 0;
        for (Goods goods : allGoodsList) {
            if (goods.isSelect()) {
                selectGoodsList.add(goods);
                // A count of 1 or less counts as one piece; e.g. discount price 80, diff 1 and
                // buyNum 3 add 240.
                totalPrice += price(goods) * (goods.getBuyNum() > 1 ? goods.getBuyNum() : 1);
            } else {
                unselectGoodsList.add(goods);
            }
        }
        selectAdapter.setList(selectGoodsList);
        unselectAdapter.setList(unselectGoodsList);
        // The header count, e.g. 4 unchosen parts show "未选配件(4)".
        tvUnselectNum.setText("未选配件(" + unselectGoodsList.size() + ")");
        tvBottomPrice.setText(StringUtils.formatRMB2D(totalPrice));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_price_quotes;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llIsShow.setOnClickListener(this);
        llBottomDetail.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_is_show:
                // Collapses if expanded, otherwise expands; the arrow points down when collapsed
                // and up when expanded.
                if (isShowUnselect){
                    isShowUnselect = false;
                    ivIsShow.setImageResource(R.drawable.icon_arrow_purple_down);
                    lvUnselect.setVisibility(View.GONE);
                }else{
                    isShowUnselect = true;
                    ivIsShow.setImageResource(R.drawable.icon_arrow_purple_top);
                    lvUnselect.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_bottom_detail:
            case R.id.tv_submit:
                // 预订用户的默认车辆，带上已选配件及其合计。配件以订单明细（BatteryDetailActivity）读的形式：
                // 不含电瓶，每项已选配件为一个附加项，价格为该行合计
                List<ItemSimple> adds = new ArrayList<>();
                for (Goods goods : selectGoodsList) {
                    // Same quantity rule as onItemChange, so the item prices add up to the
                    // totalPrice sent along.
                    int num = goods.getBuyNum() > 1 ? goods.getBuyNum() : 1;
                    // Row total, e.g. 80 per piece × 3 gives 240.
                    ItemSimple item = new ItemSimple(goods.getName(), price(goods) * num);
                    item.setId(goods.getId());
                    item.setName(goods.getName());
                    item.setBuyNum(num);
                    item.setSelect(true);
                    adds.add(item);
                }
                Map<String, Object> goodsList = new HashMap<>();
                goodsList.put("battery", new ArrayList<>());
                goodsList.put("adds", adds);
                // The default car goes as Gson JSON, the parts map as fastjson JSON, and
                // totalPrice as a double extra.
                startActivity(new Intent(mContext, CarReserveActivity.class)
                        .putExtra("userCar", new Gson().toJson(AppApplication.getUserInfo().getDefaultCar()))
                        .putExtra("goodsList", JSON.toJSONString(goodsList))
                        .putExtra("totalPrice", totalPrice));
                break;
        }
    }

    /** A part's price per piece as its row shows it: the discount price unless it is normal-price (diff 2) or has none. */
    private static double price(Goods goods) {
        // E.g. diff 1, discount 80 and now 100 give 80; diff 2 or a discount of 0 gives 100.
        return goods.getDiff() != 2 && goods.getDiscountPrice() > 0 ? goods.getDiscountPrice() : goods.getNowPrice();
    }

}
