/*
 * Shows one maintenance goods item fetched from the server and lets the user pick a quantity, or
 * another goods of the same type, and then buy it. initData reads the arguments and calls
 * getNormalInfo. Its success callback stores the result in goods and fills the banner, price
 * block, hint, detail images and total. updateBuyData then computes that total from goods. A pick
 * in SelectGoodsDialog comes back through onSelect, which rewrites the "id" argument and
 * refetches. A finished discount countdown also refetches. Both paths save the quantity in buyNum
 * first, because every response replaces goods and takes its quantity from that field.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.model.result.GoodsResult;
import com.welratia.cardiy.ui.BaseFragment;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.ui.dialog.SelectGoodsDialog;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements TagSelectListener so the selection dialog opened from onClick reports the user's pick
 * back to onSelect.
 */
public class GoodsInfoFragment extends BaseFragment implements SelectGoodsDialog.TagSelectListener {
    @BindView(R.id.bannerView)
    BGABanner bannerView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.ll_pics)
    LinearLayout llPics;
    @BindView(R.id.tv_buy_data)
    TextView tvBuyData;
    @BindView(R.id.bt_select)
    LinearLayout btSelect;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_base)
    LinearLayout rlBase;
    @BindView(R.id.ll_bottom_select)
    LinearLayout llBottomSelect;
    @BindView(R.id.v_base)
    View vBase;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_detail_padding)
    LinearLayout llDetailPadding;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_normal_price)
    LinearLayout llNormalPrice;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.tv_s_price)
    TextView tvSPrice;
    @BindView(R.id.tv_s_old_price)
    TextView tvSOldPrice;
    @BindView(R.id.iv_daily_special)
    ImageView ivDailySpecial;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.ll_time_left)
    LinearLayout llTimeLeft;
    @BindView(R.id.cl_discount)
    ConstraintLayout clDiscount;
    @BindView(R.id.tv_discount_type)
    TextView tvDiscountType;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    /**
     * Stays null until the first successful response, so the click handlers check it before
     * opening the dialog or buying.
     */
    private Goods goods;
    private boolean isFromActivity;
    private String carQRCode;
    private String ctCode;
    /**
     * Set from the "isShow" argument; when it is true, initData greys the buy button and onClick
     * ignores taps on it.
     */
    private boolean isShow;
    /**
     * Shared by the banner adapter and its click delegate, so a tapped page opens the full image
     * list at the same index.
     */
    private List<String> bannerData = new ArrayList<>();
    /**
     * Called when the question entry is tapped; it may be null, and onClick then does nothing.
     */
    private ChangeQAListener qaListener;

    public void setQaListener(ChangeQAListener qaListener) {
        this.qaListener = qaListener;
    }

    public interface ChangeQAListener {
        void onChange();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_select:
            case R.id.ll_select:
                if (Utils.isFastClick()) {
                    return;
                }
                if (goods == null) {
                    break;
                }
                SelectGoodsDialog.newInstance(ctCode, carQRCode, goods, this).show(mContext.getSupportFragmentManager());
                break;
            case R.id.ll_detail:
                // Posting defers the scroll to a later turn of the main loop, after pending
                // layout, so llPics.getTop() gives the detail images' settled offset.
                new Handler().post(() -> scrollView.smoothScrollTo(0, llPics.getTop()));
                break;
            case R.id.ll_question:
                if (qaListener != null) qaListener.onChange();
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()){
                    return;
                }
                // In display-only mode the buy button does nothing.
                if (isShow) {
                    return;
                }
                if (goods == null) {
                    return;
                }
                // When opened from an activity flow, this starts BaoYangFirstActivity with the
                // quantity and code; otherwise the goods, with its detail emptied, is posted on
                // EventBus and the host activity closes.
                if (isFromActivity) {
                    Intent intent = new Intent(mContext, BaoYangFirstActivity.class);
                    intent.putExtra("buyNum", goods.getBuyNum());
                    intent.putExtra("code", goods.getCode());
                    startActivity(intent);
                    break;
                }
                goods.setDetail("");
                EventBus.getDefault().post(goods);
                mContext.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        btSelect.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        llSelect.setOnClickListener(this);
        llQuestion.setOnClickListener(this);
        llDetail.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvFavorite.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // ORs the strike-through flag into the existing paint flags, so the old discount price
        // shows crossed out without losing other flags.
        tvSOldPrice.getPaint().setFlags(tvSOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线;

        isFromActivity = getArguments().getBoolean("isFromActivity", false);
        isShow = getArguments().getBoolean("isShow", false);
        ctCode = getArguments().getString("ctCode");
        carQRCode = getArguments().getString("carQRCode");
        if (isShow) {
            tvSubmit.setBackgroundResource(R.drawable.round10dp_right_gray);
        }
        // Each banner page loads its URL string into the Fresco view of the item layout.
        bannerView.setAdapter((banner, itemView, imgUrl, position) -> ((SimpleDraweeView) itemView.findViewById(R.id.sdv_item_fresco_content)).setImageURI(Uri.parse((String) imgUrl)));
        bannerView.setDelegate((BGABanner.Delegate<LinearLayout, String>) (banner, itemView, model, position) -> {
            // Guards against a page position beyond the current image list before opening the
            // viewer.
            if (bannerData.size() > position) {
                ImageDialog.newInstance(bannerData, position).show(mContext.getSupportFragmentManager());
            }
        });
        // Falls back to a quantity of 1 when the caller passes none; getNormalInfo copies this
        // onto the fetched goods.
        buyNum = getArguments().getInt("buyNum", 1);
        getNormalInfo();
    }

    private void getNormalInfo() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The goods id is read from the arguments on every call, which is how onSelect switches to
        // another goods.
        params.put("id", getArguments().getInt("id") + "");
        params.put("userid", AppApplication.getUserId() + "");
        params.put("phone", AppApplication.getUserInfo().getPhone() + "");
        params.put("carQRCode", carQRCode);
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("ctCode", ctCode);
        getDataFromServer(Request.Method.POST, "https://carshop.example/api2/store/goods/getinfo", params, GoodsResult.class, result -> {
            hideProgress();
            // Any status other than STATUS_OK shows the server message and leaves the current
            // goods and views as they were.
            if (result.getError() != ResponseStatus.STATUS_OK) {
                showToast(result.getMessage());
                return;
            }
            goods = result.getResults();
            goods.setSelect(true);
            // Writes the saved quantity onto the new object, so a refetch keeps the user's chosen
            // count.
            goods.setBuyNum(buyNum);
            // Pics holds comma-separated URLs, so "a.jpg,b.jpg" gives two banner pages; when pics
            // is empty, the banner keeps its previous pages.
            if (!StringUtils.isEmpty(goods.getPics())) {
                bannerData.clear();
                bannerData.addAll(Arrays.asList(goods.getPics().split(",")));
                bannerView.setData(R.layout.item_banner, bannerData, null);
            }
            tvContent.setText(goods.getContent());

            // Puts the months and kilometres since the last service, taken from the arguments,
            // next to the goods' standard time and mileage cycle.
            tvHint.setText("已隔" + getArguments().getInt("projectLastTime")
                    + "月/" + getArguments().getInt("projectLastDistance")
                    + "公里(标准" + goods.getTimeCycle() + "月/" + goods.getMileageCycle() + "公里)");

            // A diff of 2 shows the plain price. A diff of 0 shows the daily-special mark, and any
            // other value starts the countdown. Both non-2 cases show the discount price beside
            // the crossed-out current price.
            if (goods.getDiff() != 2) {
                if (goods.getDiff() == 0) {
                    // 每日特价
                    ivDailySpecial.setVisibility(View.VISIBLE);
                    llTimeLeft.setVisibility(View.GONE);
                } else {
                    // 折扣 显示倒计时
                    showCountDown();
                }

                llNormalPrice.setVisibility(View.GONE);
                llDiscount.setVisibility(View.VISIBLE);
                clDiscount.setVisibility(View.VISIBLE);
                tvSPrice.setText(StringUtils.formatNumber2D(goods.getDiscountPrice()));
                tvSOldPrice.setText(StringUtils.formatRMB2D(goods.getNowPrice()));
            } else {
                llDiscount.setVisibility(View.GONE);
                clDiscount.setVisibility(View.GONE);

                llNormalPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(StringUtils.formatRMB2D(goods.getNowPrice()));
            }

            updateBuyData();
            // Detail images show only when detail is non-empty. Otherwise those sections are
            // hidden.
            if (StringUtils.notEmpty(goods.getDetail())) {
                llPics.setVisibility(View.VISIBLE);
                llDetail.setVisibility(View.VISIBLE);
                llDetailPadding.setVisibility(View.VISIBLE);
                showImg(goods.getDetail());
            } else {
                llPics.setVisibility(View.GONE);
                llDetail.setVisibility(View.GONE);
                llDetailPadding.setVisibility(View.GONE);
            }
        }, error -> hideProgress());
    }

    private void showCountDown() {
        ivDailySpecial.setVisibility(View.GONE);
        llTimeLeft.setVisibility(View.VISIBLE);

        // Cancels the previous timer, so repeated refetches never leave two timers writing to the
        // same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down for the duration from TimeUtils.duringMillis2NextHour() and ticks once per
        // second.
        countDownTimer = new CountDownTimer(TimeUtils.duringMillis2NextHour(), 1000) {
            @Override
            public void onTick(long l) {
                // For example, 125400 ms left gives 125 seconds, shown as minute 2 and second 5.
                long seconds = l / 1000;
                tvMinute.setText(StringUtils.format2Number(seconds / 60));
                tvSecond.setText(StringUtils.format2Number(seconds % 60));
            }

            @Override
            public void onFinish() {
                // Saves the quantity before getNormalInfo replaces goods, so the refetched item
                // keeps it.
                buyNum = goods.getBuyNum(); // 在重新获取数据之前先复制一下
                getNormalInfo();
            }
        };
        countDownTimer.start();
    }

    private CountDownTimer countDownTimer;

    /**
     * Rebuilds the detail image list from a comma-separated URL string; each image opens the whole
     * list at its own index when tapped.
     */
    private void showImg(String strs) {
        mContext.runOnUiThread(() -> {
            // Old views are removed first, so a refetch does not duplicate the images.
            llPics.removeAllViews();
            List<String> imgList = Arrays.asList(strs.split(","));
            for (int i = 0; i < imgList.size(); i++) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_goods_image, llPics, false);
                ImageView iv = item.findViewById(R.id.image);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_placeholder);
                Glide.with(mContext)
                        .load(imgList.get(i))
                        .apply(options)
                        .into(iv);
                // Copies the loop index, because the click lambda can only capture an effectively
                // final variable.
                int finalI = i;
                iv.setOnClickListener(view -> ImageDialog.newInstance(imgList, finalI).show(mContext.getSupportFragmentManager()));
                llPics.addView(item);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so its onFinish cannot refetch and touch views after they are released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Carries the quantity across refetches: it is set in initData, onSelect and the countdown's
     * onFinish, and then read by getNormalInfo's callback.
     */
    private int buyNum; //购买数，点击底部的购买项目，或者进入的时候的默认值

    @Override
    public void onSelect(Goods goods) {
        // 网络请求重新获取最新价格
        this.buyNum = goods.getBuyNum(); // 在重新获取数据之前先复制一下
        // The price is refetched from the server instead of using the dialog's goods object as is,
        // for the goods chosen there (the tags may have switched to another goods of the type).
        getArguments().putInt("id", goods.getId());
        // Refetches with the new id; the response then rebuilds every price view through the same
        // path as the first load.
        getNormalInfo();
    }

    /**
     * 更新购买数量文案，普通商品，活动折扣，更新逻辑不同
     */
    private void updateBuyData() {
        // Shows the name and the chosen quantity, for example a name followed by "×2".
        tvSelect.setText(goods.getName() + "×" + goods.getBuyNum());

        double price;
        // For discount goods, the discounted units are capped at the smaller of surplusOneNum and
        // surplusAllNum. With 3 and 5 the cap is 3, so buying 4 at a discount price of 80 and a
        // current price of 100 costs 80×3 + 100×1 = 340, and buying 2 costs 160. Buying exactly 3
        // takes the first branch but still gives 240.
        if (goods.getDiff() != 2) {
            //如果剩余折扣量 < 剩余总量 使用剩余折扣量
            int rebate;
            if (goods.getSurplusOneNum() < goods.getSurplusAllNum()) {
                rebate = goods.getSurplusOneNum();
            } else {
                rebate = goods.getSurplusAllNum();
            }

            if (goods.getBuyNum() >= rebate) {
                // 部分打折 如果购买的数量小于等于打折数量 那么直接使用购买数量×折扣单价
                // 如果购买的数量大于打折数量 那么打折数量×折扣单价 + （购买数量-打折数量）×非折扣单价
                price = goods.getDiscountPrice() * rebate
                        + goods.getNowPrice() * (goods.getBuyNum() - rebate);

            } else {
                // 全部打折
                price = goods.getDiscountPrice() * goods.getBuyNum();
            }

        } else {
            // 普通
            if (goods.getBuyNum() <= 1) {
                // A quantity of 1 or less, including 0, is charged one unit price.
                price = goods.getNowPrice();
            } else {
                price = goods.getNowPrice() * goods.getBuyNum();
            }

        }


        tvBuyData.setText(StringUtils.formatRMB2D(price));
    }

    @Override
    public int getLayoutId() {
        // initData and bindListener work on the views from this layout, bound by
        // GoodsInfoFragment_ViewBinding.
        return R.layout.fragment_goods_info;
    }

}
