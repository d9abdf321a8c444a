/*
 * Lets the user pick maintenance items for a car and keeps a running price breakdown. The car and
 * the mileage and time extras arrive in the intent. queryGoodsList fills the item list, and every
 * selection change (onItemChange, onGoodsDelete, onSelectGoods) leads to recomputing item, labour
 * and discount totals into shared fields. updateReducition then applies the best-fitting
 * full-reduction tier, which queryReducition fetches the first time. The cart list mirrors the
 * computed rows, and submit passes the selection and tiers to BaoYangDescActivity.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.goods.GoodsAdapter;
import com.welratia.cardiy.adapter.goods.GwcGoodsAdapter;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.model.Reducition;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.list.GoodsList;
import com.welratia.cardiy.model.list.ReducitionList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.gouwuche.GouWuCheLayout;
import com.welratia.cardiy.view.gouwuche.MaxHeightListView;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保养项目
 */
public class BaoYangGoodsActivity extends BaseActivity implements OnItemChangeListener, GwcGoodsAdapter.GwcGoodsListener {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.tv_total_gongshi)
    TextView tvTotalGongshi;
    @BindView(R.id.tv_reducition)
    TextView tvReducition;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price_save)
    AppCompatTextView tvPriceSave;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_gwc)
    ImageView ivGwc;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.dragLayout)
    GouWuCheLayout dragLayout;
    @BindView(R.id.gwc_background)
    View gwcBackground;
    @BindView(R.id.gwc_desc)
    MaxHeightListView gwcDesc;

    /**
     * Item list adapter; created in initData, so bindListener relies on initData having run first.
     */
    private GoodsAdapter adapter;
    private UserCar userCar;
    /**
     * Full-reduction tiers, fetched once by queryReducition and reused by every later
     * recalculation; also handed to the next screen.
     */
    private ArrayList<Reducition> reducitionList = new ArrayList<>();
    /**
     * Server items minus the 基础工时 entry; null until the first successful response.
     */
    private List<Goods> goodsList;
    /**
     * Amount payable for the selected items, labour included, after any applied reduction.
     */
    private double totalPrice;
    /**
     * Sum of every saving (discounted labour, discounted units, reduction), shown as the "省" text.
     */
    private double totalDiscountPrice;

    /**
     * Total over recommended items (isCommend), selected or not; used only to choose a reduction
     * tier.
     */
    private double reTotalPrice;
    /**
     * Index of the currently selected tier in reducitionList, or -1 when none is selected.
     */
    private int selectPosition = -1;
    /**
     * The 基础工时 item taken out of goodsList; charged once when an oil item is selected.
     */
    private Goods baseWork;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // After onItemChange the cart always holds the 工时 row, so a count of 1 or less
                // means no item is selected.
                if(gwcGoodsAdapter == null || gwcGoodsAdapter.getCount() <= 1){
                    showToast("请至少选择一项保养项目");
                    return;
                }
                Intent intent = new Intent(mContext, BaoYangDescActivity.class);
                intent.putExtra("lastDistance", getIntent().getStringExtra("lastDistance"));
                intent.putExtra("nowDistance", getIntent().getStringExtra("nowDistance"));
                intent.putExtra("lastTime", getIntent().getStringExtra("lastTime"));
                intent.putExtra("userCar", new Gson().toJson(userCar));
                intent.putExtra("totalPrice", totalPrice);
                // A copy is made so that adding baseWork does not put it into the displayed list.
                ArrayList<Goods> lists = new ArrayList<>(goodsList);
                if (baseWork != null) {
                    lists.add(baseWork);
                }
                intent.putExtra("goodsList", lists);
                intent.putParcelableArrayListExtra("fullSub", reducitionList);
                startActivity(intent);
                break;
            case R.id.iv_gwc:
                // The cart icon toggles the drag panel between its bottom position and its
                // expanded position.
                if (dragLayout.isBottom()) {
                    dragLayout.maximize();
                } else {
                    dragLayout.minimize();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_goods;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivGwc.setOnClickListener(this);
        adapter.setOnItemChangeListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("智选保养方案");
        userCar = new Gson().fromJson(getIntent().getStringExtra("userCar"), UserCar.class);

        adapter = new GoodsAdapter(mContext);
        // nowDistance travels as a string extra and is parsed for the adapter.
        adapter.setNowDistance(Utils.parseInt(getIntent().getStringExtra("nowDistance")));
        listView.setAdapter(adapter);

        gwcGoodsAdapter = new GwcGoodsAdapter(mContext);
        gwcGoodsAdapter.setListener(this);
        gwcDesc.setAdapter(gwcGoodsAdapter);

        // Shows months since lastTime and kilometres since lastDistance against the car type's
        // standard interval; without a car type the standard reads 0/0.
        tvTopDesc.setText("已隔" + TimeUtils.duringMonthToNow(getIntent().getStringExtra("lastTime"), "yyyy-MM-dd") +
                "月/" + (Utils.parseInt(getIntent().getStringExtra("nowDistance")) - Utils.parseInt(getIntent().getStringExtra("lastDistance"))) +
                "公里（标准" + (userCar.getCarType() == null ? "0" :
                userCar.getCarType().getGuaranteePeriod()) + "月/" +
                (userCar.getCarType() == null ? "0" :
                        userCar.getCarType().getGuaranteeDistance()) + "公里）");

        queryGoodsList();
    }

    private void queryGoodsList() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // A missing car type sends empty strings instead of the type's code and guarantee values.
        params.put("ctCode", userCar.getCarType() == null ? "" : userCar.getCarType().getCode());
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("userid", AppApplication.getUserId() + "");
        params.put("carQRCode", userCar.getCarQRCode());
        params.put("distance", getIntent().getStringExtra("nowDistance"));
        params.put("registTime", userCar.getRegistTime());
        params.put("guaranteePeriod", userCar.getCarType() == null ? "" : userCar.getCarType().getGuaranteePeriod() + "");
        params.put("guaranteeDistance", userCar.getCarType() == null ? "" : userCar.getCarType().getGuaranteeDistance() + "");
        int buyNum = getIntent().getIntExtra("buyNum", -1);
        // -1 marks an absent buyNum extra, which is sent as an empty string.
        params.put("buyNum", buyNum == -1 ? "" : buyNum + "");
        String code = getIntent().getStringExtra("code");
        params.put("code", StringUtils.isEmpty(code) ? "" : code);
        params.put("phone", AppApplication.getUserInfo().getPhone());
        getDataFromServer(Request.Method.POST, "http://store.example/api2/store/goods/getByList", params, GoodsList.class, new Response.Listener<GoodsList>() {
            @Override
            public void onResponse(GoodsList response) {
                hideProgress();
                goodsList = response.getResults();
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }

                // Only the first 基础工时 item is moved out; the loop breaks because removing shifts
                // later indices.
                for (int i = 0; i < goodsList.size(); i++) {
                    if (TextUtils.equals("基础工时", goodsList.get(i).getType())) {
                        baseWork = goodsList.get(i);
                        goodsList.remove(i);
                        break;
                    }
                }

                adapter.setCtCode(userCar.getCarType() == null ? "" : userCar.getCarType().getCode());
                adapter.setCarQRCode(userCar.getCarQRCode() == null ? "" : userCar.getCarQRCode());
                adapter.setList(goodsList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the cart shows a single zero-priced 工时 row, so submit still sees no
                // selection.
                hideProgress();
                List<Goods> goods = new ArrayList<>();
                Goods goods1 = new Goods();
                goods1.setName("工时");
                goods1.setNowPrice(0);
                goods.add(goods1);
                gwcGoodsAdapter.setList(goods);
            }
        });
    }

    /**
     * Rebuilds all totals from scratch on each change: fields are zeroed, then selected items add
     * to totalPrice, gongshi and discount sums, while recommended items add to reTotalPrice.
     */
    @Override
    public void onItemChange() {
        tvReducition.setVisibility(View.GONE);
        totalPrice = 0;
        totalDiscountPrice = 0;
        reTotalPrice = 0;
        List<Goods> selectList = new ArrayList<>();
        boolean hasOil = false;
        boolean hasRecommend = false;
        double gongshi = 0;
        double tehuiDis = 0;
        double miaoshaDis = 0;
        int num = 0;
        for (Goods goods : goodsList) {
            if (goods.isSelect()) {
                selectList.add(goods);
                num++;
                // diff 2 items are priced at nowPrice with full labour; other diff values get
                // discount pricing limited by the remaining quota.
                if (goods.getDiff() != 2) {
                    // The discounted quota is the smaller of surplusOneNum and surplusAllNum.
                    int count = goods.getSurplusOneNum() < goods.getSurplusAllNum() ? goods.getSurplusOneNum() : goods.getSurplusAllNum();
                    double dis;
                    // buyNum equal to count takes the else branch, which gives the same result
                    // because buyNum - count is 0.
                    if (goods.getBuyNum() < count) {
                        totalPrice = totalPrice + goods.getDiscountPrice() * goods.getBuyNum();
                        double gs = goods.getTotalWorkHours() + goods.getSingleWorkHours() * goods.getBuyNum();
                        gongshi = gongshi + gs * goods.getWorkHoursDiscount();
                        dis = gs * (1 - goods.getWorkHoursDiscount()) + (goods.getNowPrice() - goods.getDiscountPrice()) * goods.getBuyNum();
                        totalDiscountPrice = totalDiscountPrice + dis;
                        goods.setBuydiscountNum(goods.getBuyNum());
                    } else {
                        // Units beyond the quota pay nowPrice and their per-unit labour is
                        // undiscounted. Example: discount 80, now 100, count 2, buyNum 3 gives
                        // 80*2+100 = 260; with totalWorkHours 10, singleWorkHours 5 and discount
                        // 0.8, labour is 20*0.8+5 = 21 and the saving is 20*0.2+20*2 = 44.
                        totalPrice = totalPrice + (goods.getDiscountPrice() * count + goods.getNowPrice() * (goods.getBuyNum() - count));
                        double sum = goods.getTotalWorkHours() + goods.getSingleWorkHours() * count;
                        gongshi = gongshi + (sum * goods.getWorkHoursDiscount() + goods.getSingleWorkHours() * (goods.getBuyNum() - count));
                        dis = sum * (1 - goods.getWorkHoursDiscount()) + (goods.getNowPrice() - goods.getDiscountPrice()) * count;
                        totalDiscountPrice = totalDiscountPrice + dis;
                        goods.setBuydiscountNum(count);
                    }
                    // diff 0 savings are listed as 特价优惠, other discounted diffs as 秒杀优惠.
                    if (goods.getDiff() == 0) {
                        tehuiDis = tehuiDis + dis;
                    } else {
                        miaoshaDis = miaoshaDis + dis;
                    }
                } else {
                    // buyNum 0 or 1 charges a single unit at nowPrice.
                    if (goods.getBuyNum() > 1) {
                        totalPrice = totalPrice + goods.getNowPrice() * goods.getBuyNum();
                    } else {
                        totalPrice = totalPrice + goods.getNowPrice();
                    }
                    gongshi = gongshi + (goods.getTotalWorkHours() + goods.getSingleWorkHours() * goods.getBuyNum());
                }
                if (baseWork != null) {
                    // hasOil ensures the baseWork charge goes into gongshi only once, however many
                    // oil items are selected; its price is nowPrice when its diff is 2 and
                    // discountPrice otherwise.
                    if (!hasOil && TextUtils.equals("机油", goods.getType())) {
                        gongshi = gongshi + (baseWork.getDiff() == 2 ? baseWork.getNowPrice() : baseWork.getDiscountPrice());
                        hasOil = true;
                    }
                    baseWork.setSelect(hasOil);
                }
            }
            // Recommended items are summed with the same pricing rules, even when they are not
            // selected, so the tier choice does not depend on the current selection.
            if (goods.isCommend()) {
                if (goods.getDiff() != 2) {
                    int count = goods.getSurplusOneNum() < goods.getSurplusAllNum() ? goods.getSurplusOneNum() : goods.getSurplusAllNum();
                    if (goods.getBuyNum() < count) {
                        reTotalPrice = reTotalPrice + goods.getDiscountPrice() * goods.getBuyNum();
                        reTotalPrice = reTotalPrice + goods.getWorkHoursDiscount() * (goods.getTotalWorkHours() + goods.getSingleWorkHours() * goods.getBuyNum());
                    } else {
                        reTotalPrice = reTotalPrice + (goods.getDiscountPrice() * count + goods.getNowPrice() * (goods.getBuyNum() - count));
                        reTotalPrice = reTotalPrice + (goods.getWorkHoursDiscount() * (goods.getTotalWorkHours() + goods.getSingleWorkHours() * count)
                                + goods.getSingleWorkHours() * (goods.getBuyNum() - count));
                    }
                } else {
                    if (goods.getBuyNum() > 1) {
                        reTotalPrice = reTotalPrice + goods.getNowPrice() * goods.getBuyNum();
                    } else {
                        reTotalPrice = reTotalPrice + goods.getNowPrice();
                    }
                    reTotalPrice = reTotalPrice + (goods.getTotalWorkHours() + goods.getSingleWorkHours() * goods.getBuyNum());
                }
                if (baseWork != null && !hasRecommend && TextUtils.equals("机油", goods.getType())) {
                    if (baseWork.getDiff() != 2) {
                        reTotalPrice = reTotalPrice + baseWork.getDiscountPrice();
                    } else {
                        reTotalPrice = reTotalPrice + baseWork.getNowPrice();
                    }
                    hasRecommend = true;
                }
            }
        }

        // Labour, including any baseWork charge, becomes part of the payable total only after the
        // item loop.
        totalPrice = totalPrice + gongshi;

        tvNum.setText(num + "");
        tvTotalGongshi.setText(StringUtils.formatRMB2D(gongshi));


        Goods goods = new Goods();
        goods.setName("工时");
        // The cart row shows labour rounded to 2 decimals, while totalPrice keeps the unrounded
        // value.
        goods.setNowPrice(Utils.setDecimal(gongshi, 2));

        selectList.add(goods);

        if (tehuiDis > 0) {
            selectList.add(new Goods("特价优惠", -tehuiDis));
        }
        if (miaoshaDis > 0) {
            selectList.add(new Goods("秒杀优惠", -miaoshaDis));
        }

        // setList replaces the whole cart before updateReducition appends its 满减 row, so that row
        // is not added twice.
        gwcGoodsAdapter.setList(selectList);

        // The first recalculation fetches the tiers, and the totals text is then set in that
        // request's callbacks; later recalculations apply the tiers synchronously.
        if (reducitionList == null || reducitionList.size() == 0) {
            queryReducition();
        } else {
            updateReducition();

            tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice));

            if (totalDiscountPrice > 0) {
                tvPriceSave.setText("(省" + StringUtils.formatRMB2D(totalDiscountPrice) + ")");
            } else {
                tvPriceSave.setText("");
            }
        }
    }

    /**
     * Fetches the reduction tiers for the store and car and writes the total and savings text in
     * both the success and the error callback.
     */
    private void queryReducition() {
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("sId", AppApplication.getStoreId() + "");
        params2.put("ctCode", userCar.getCarType() == null ? "" : userCar.getCarType().getCode());
        params2.put("carQRCode", userCar.getCarQRCode());
        params2.put("userid", AppApplication.getUserId() + "");
        getDataFromServer(Request.Method.POST, "http://store.example/api2/store/goods/getReducition", params2, ReducitionList.class, new Response.Listener<ReducitionList>() {
            @Override
            public void onResponse(ReducitionList reduction) {
                // If an earlier response already filled the list, this one is dropped, so
                // overlapping requests do not append the tiers twice.
                if (reducitionList.size() > 0) {
                    return;
                }
                reducitionList.clear();
                if (reduction.getResults() != null) {
                    reducitionList.addAll(reduction.getResults());
                }
                if (reducitionList != null && reducitionList.size() > 0) {
                    updateReducition();
                }

                tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice));
                if (totalDiscountPrice > 0) {
                    tvPriceSave.setText("(省" + StringUtils.formatRMB2D(totalDiscountPrice) + ")");
                } else {
                    tvPriceSave.setText("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tvTotalPrice.setText(StringUtils.formatRMB2D(totalPrice));
                if (totalDiscountPrice > 0) {
                    tvPriceSave.setText("(省" + StringUtils.formatRMB2D(totalDiscountPrice) + ")");
                } else {
                    tvPriceSave.setText("");
                }
            }
        });
    }

    /**
     * Picks a tier by reTotalPrice but applies it against totalPrice: when reached it is deducted,
     * otherwise the missing amount is shown.
     */
    private void updateReducition() {
        // Clears the previous choice first, so a tier that is no longer reached does not stay
        // selected.
        if (selectPosition >= 0 && reducitionList.size() > selectPosition) {
            reducitionList.get(selectPosition).setIsSelect(false);
            selectPosition = -1;
        }

        // Each tier whose fullPrice is strictly below reTotalPrice replaces the earlier pick, so
        // the last qualifying tier in list order wins. Example: tiers 100 and 200 with
        // reTotalPrice 250 select index 1.
        for (int i = 0; i < reducitionList.size(); i++) {
            if (reTotalPrice > reducitionList.get(i).getFullPrice()) {
                if (selectPosition >= 0) {
                    reducitionList.get(selectPosition).setIsSelect(false);
                }
                reducitionList.get(i).setIsSelect(true);
                selectPosition = i;
            }
        }

        // If no tier qualifies, tvReducition stays hidden, because onItemChange hid it.
        if (selectPosition >= 0) {
            tvReducition.setVisibility(View.VISIBLE);
            if (totalPrice >= reducitionList.get(selectPosition).getFullPrice()) { //减免
                String full = StringUtils.formatNumber(reducitionList.get(selectPosition).getFullPrice());
                String redu = StringUtils.formatNumber(reducitionList.get(selectPosition).getReducitionPrice());
                SpannableStringBuilder span = new SpannableStringBuilder("已满" + full + ", 减" + redu + "元");
                // The red span starts after the two-character "已满". For full "100" and redu "20"
                // the text "已满100, 减20元" is red at 2–5 and 8–10.
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed)), 2, ("已满" + full).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed)), ("已满" + full + ", 减").length(), ("已满" + full + ", 减" + redu).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvReducition.setText(span);

                // The reduction lowers the payable total and counts as a saving, so it appears in
                // both totals and as a negative cart row.
                totalPrice = totalPrice - reducitionList.get(selectPosition).getReducitionPrice();

                totalDiscountPrice = totalDiscountPrice + reducitionList.get(selectPosition).getReducitionPrice();

                gwcGoodsAdapter.addItem(new Goods("满减", -reducitionList.get(selectPosition).getReducitionPrice()));
            } else { //差价
                String full = StringUtils.formatNumber(reducitionList.get(selectPosition).getFullPrice());
                String redu = StringUtils.formatNumber(reducitionList.get(selectPosition).getReducitionPrice());
                // The shortfall is computed from totalPrice, which already includes labour at this
                // point.
                String dp = StringUtils.formatNumber(reducitionList.get(selectPosition).getFullPrice() - totalPrice);
                SpannableStringBuilder span = new SpannableStringBuilder("满" + full + ", 减" + redu + "元, 还差" + dp + "元");
                // Here the prefix is the one-character "满", so the first red span begins at index
                // 1.
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed)), 1,
                        ("满" + full).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed)), ("满" + full + ", 减").length(),
                        ("满" + full + ", 减" + redu).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textRed)), ("满" + full + ", 减" + redu + "元, 还差").length(),
                        ("满" + full + ", 减" + redu + "元, 还差" + dp).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvReducition.setText(span);
            }
        }
    }

    /**
     * EventBus delivers on the main thread, because the list and adapter are changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGoods(Goods goods) {
        Log.i("onSelectGoods", new Gson().toJson(goods));
        // The first item of the same type is either updated or swapped out: the same id only takes
        // the new buyNum, while a different id is replaced in place at the same position.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getType().equals(goods.getType())) {
                Log.i("onSelectGoods", i + "");
                if (goodsList.get(i).getId() == goods.getId()) {
                    goodsList.get(i).setBuyNum(goods.getBuyNum());
                } else {
                    goodsList.remove(i);
                    goodsList.add(i, goods);
                }
                break;
            }
        }
        adapter.setList(goodsList);
    }

    private GwcGoodsAdapter gwcGoodsAdapter;

    /**
     * Cart callback: the removed item is deselected in the main list, the list is redrawn, and all
     * totals are recomputed.
     */
    @Override
    public void onGoodsDelete(Goods goods) {
        goods.setSelect(false);
        adapter.notifyDataSetChanged();

        onItemChange();
    }
}
