/*
 * Shows one tire or battery item and a running total for the chosen quantity. initData reads the
 * arguments and starts getNormalInfo, which loads the item from the server by id, fills the banner
 * and detail images, and shows either a regular price or an activity price. The response is stored
 * in goods, which every later click, the quantity dialog's onSelect callback and updateBuyData
 * read. A CountDownTimer reloads the data when it finishes and is cancelled in onDestroyView.
 * Submitting either opens the tire or battery goods screen, or posts goods on EventBus and closes
 * the host activity, depending on isFromActivity.
 */
package com.welratia.cardiy.ui.order.tire;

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
import com.welratia.cardiy.ui.dialog.SelectTireGoodsDialog;
import com.welratia.cardiy.ui.order.battery.BatteryGoodsActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 日常特惠详情
 */
public class ItemGoodsInfoFragment extends BaseFragment implements SelectTireGoodsDialog.TagSelectListener {

    @BindView(R.id.bannerView)
    BGABanner bannerView;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.bt_select)
    LinearLayout btSelect;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_base)
    LinearLayout rlBase;
    @BindView(R.id.v_base)
    View vBase;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_buy_data)
    TextView tvBuyData;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_pics)
    LinearLayout llPics;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_normal_price)
    LinearLayout llNormalPrice;
    @BindView(R.id.ll_bottom_select)
    LinearLayout llBottomSelect;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_daily_special)
    ImageView ivDailySpecial;
    @BindView(R.id.ll_time_left)
    LinearLayout llTimeLeft;
    @BindView(R.id.cl_discount)
    ConstraintLayout clDiscount;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.ll_detail_padding)
    LinearLayout llDetailPadding;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_s_old_price)
    TextView tvSOldPrice;
    @BindView(R.id.tv_s_price)
    TextView tvSPrice;
    @BindView(R.id.tv_discount_type)
    TextView tvDiscountType;

    private List<String> bannerData = new ArrayList<>();
    private Goods goods;
    /**
     * Set by the host activity before the fragment is shown; may be null, which the question-row
     * click checks.
     */
    private ChangeQAListener qaListener;
    /**
     * Quantity kept across reloads. It seeds goods.setBuyNum on each response, so the countdown's
     * onFinish copies the current count here first.
     */
    private int buyNum;
    private CountDownTimer countDownTimer;
    /**
     * 11 selects the tire endpoint, label and goods screen; any other value selects the battery
     * ones.
     */
    private int oType;
    /**
     * When true, the submit button is grayed and its click does nothing.
     */
    private boolean isShow;
    private boolean isFromActivity;
    /**
     * True until the first successful response, which is the only one that takes diff, discount
     * price and stock limits from the arguments; later reloads keep the server's values.
     */
    private boolean isFirst = true;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_info;
    }


    public void setQaListener(ChangeQAListener qaListener) {
        this.qaListener = qaListener;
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
        // Adds the strike-through flag while keeping the paint's existing flags.
        tvSOldPrice.getPaint().setFlags(tvSOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        isFromActivity = getArguments().getBoolean("isFromActivity", false);

        tvHint.setVisibility(View.GONE);
        isShow = getArguments().getBoolean("isShow", false);
        if (isShow) {
            tvSubmit.setBackgroundResource(R.drawable.round10dp_right_gray);
        }
        // Each banner page uses the item_banner layout given to setData, and its Fresco view loads
        // that page's URL string.
        bannerView.setAdapter((BGABanner.Adapter<LinearLayout, String>) (banner, itemView, model, position) -> {
            SimpleDraweeView draweeView = itemView.findViewById(R.id.sdv_item_fresco_content);

            draweeView.setImageURI(Uri.parse(model));
        });
        bannerView.setDelegate((BGABanner.Delegate<LinearLayout, String>) (banner, itemView, model, position) -> {
            // Skips a click position outside the current URL list before opening the full-screen
            // image dialog at that position.
            if (bannerData.size() > position) {
                ImageDialog.newInstance(bannerData, position)
                        .show(mContext.getSupportFragmentManager());

            }

        });

        oType = getArguments().getInt("oType", 11);
        buyNum = getArguments().getInt("buyNum", 1);
        getNormalInfo();

    }

    private void getNormalInfo() {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        // Parameters are sent as strings; a missing int id argument becomes "0".
        params.put("id", getArguments().getInt("id") + "");
        params.put("userid", AppApplication.getUserId() + "");
        params.put("phone", AppApplication.getUserInfo().getPhone() + "");

        params.put("carQRCode", getArguments().getString("carQRCode"));
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("ctCode", getArguments().getString("ctCode"));


        // oType 11 posts to the tire info endpoint and anything else to the battery one; on a
        // network error the second lambda only hides the progress.
        getDataFromServer(Request.Method.POST, oType == 11 ? "http://shop.example/api2/store/tire/getinfo"
                : "http://shop.example/api2/store/battery/getinfo", params, GoodsResult.class, result -> {

            hideProgress();
            if (result.getError() == ResponseStatus.STATUS_OK) {
                goods = result.getResults();
                // The fresh object replaces the previous goods, so the quantity is restored from
                // buyNum right away.
                goods.setSelect(true);
                goods.setBuyNum(buyNum);

                if (!StringUtils.isEmpty(result.getResults().getPics())) {
                    bannerData.clear();
                    // pics is a comma-separated URL list, so "a,b" gives two banner pages; when
                    // pics is empty the banner keeps its previous data.
                    bannerData.addAll(Arrays.asList(result.getResults().getPics().split(",")));
                    bannerView.setData(R.layout.item_banner, bannerData, null);
                }
                tvContent.setText(result.getResults().getContent());

                if (isFirst) {
                    goods.setDiff(getArguments().getInt("diff", 2));
                    goods.setDiscountPrice(getArguments().getDouble("discountPrice", 0d));
                    goods.setSurplusAllNum(getArguments().getInt("surplusAllNum", 0));
                    goods.setSurplusOneNum(getArguments().getInt("surplusOneNum", 0));
                    isFirst = false;

                }

                // diff 2 means regular price. diff 0 shows the daily-special badge, and any other
                // value shows the countdown. Both non-2 cases show the struck-through original
                // price next to the discount price.
                if (goods.getDiff() != 2) {
                    //是活动
                    //需要显示活动，区分特殊还是每日
                    if (goods.getDiff() == 0) {
                        ivDailySpecial.setVisibility(View.VISIBLE);
                        llTimeLeft.setVisibility(View.GONE);
                    } else {
                        showCountDown();
                    }
                    llNormalPrice.setVisibility(View.GONE);
                    clDiscount.setVisibility(View.VISIBLE);

                    tvSPrice.setText(StringUtils.formatNumber2D(goods.getDiscountPrice()));
                    tvSOldPrice.setText(StringUtils.formatRMB2D(goods.getPrice()));

                } else {
                    llDiscount.setVisibility(View.GONE);
                    clDiscount.setVisibility(View.GONE);
                    llNormalPrice.setVisibility(View.VISIBLE);

                    tvPrice.setText(StringUtils.formatRMB2D(goods.getPrice()));

                }

                // Runs only after goods holds the diff, prices and limits that it reads.
                updateBuyData();


                // detail is also a comma-separated URL list; these sections are only made visible
                // here, never hidden.
                if (StringUtils.notEmpty(result.getResults().getDetail())) {
                    llPics.setVisibility(View.VISIBLE);
                    llDetail.setVisibility(View.VISIBLE);
                    llDetailPadding.setVisibility(View.VISIBLE);

                    showImg(result.getResults().getDetail());
                }

            } else {
                showToast(result.getMessage());
            }

        }, volleyError -> hideProgress());

    }

    /**
     * Cancels any running timer first, so repeated loads never leave two timers updating the
     * labels.
     */
    private void showCountDown() {
        ivDailySpecial.setVisibility(View.GONE);
        llTimeLeft.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every second for the duration from TimeUtils.duringMillis2NextHour(). For example,
        // 125000 ms left gives 125 seconds, so the minute text comes from 2 and the second text
        // from 5; tvHour is not updated.
        countDownTimer = new CountDownTimer(TimeUtils.duringMillis2NextHour(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;

                tvMinute.setText(StringUtils.format2Number(seconds / 60));
                tvSecond.setText(StringUtils.format2Number(seconds % 60));

            }

            @Override
            public void onFinish() {
                // Keeps the chosen quantity before reloading, since getNormalInfo replaces goods
                // with the server's object.
                buyNum = goods.getBuyNum();
                getNormalInfo();
            }
        }.start();
    }

    private void showImg(String url) {


        // Runs on the UI thread; removing the old views first keeps a reload from doubling the
        // images.
        mContext.runOnUiThread(() -> {
            llPics.removeAllViews();
            List<String> imagList = Arrays.asList(url.split(","));

            for (int index = 0; index < imagList.size(); index++) {
                LinearLayout imageLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_goods_image, llPics, false);
                ImageView image = imageLinearLayout.findViewById(R.id.image);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_placeholder);
                Glide.with(mContext).load(imagList.get(index))
                        .apply(options).into(image);
                // A final copy of the loop index lets each image open the dialog at its own
                // position.
                int finalIndex = index;
                image.setOnClickListener(view ->
                        ImageDialog.newInstance(imagList, finalIndex)
                                .show(mContext.getSupportFragmentManager()));
                llPics.addView(imageLinearLayout);
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_select:
            case R.id.ll_select:
                // Both select views open the quantity dialog; fast repeat taps and taps before the
                // data has loaded are ignored.
                if (Utils.isFastClick()) {
                    return;
                }
                if (goods == null) {
                    return;
                }
                SelectTireGoodsDialog dialog = SelectTireGoodsDialog.newInstance(goods, this);
                dialog.show(mContext.getSupportFragmentManager());
                break;
            case R.id.ll_detail:
                // Posting runs the scroll later on the main thread instead of inside the click,
                // then scrolls to the top of the detail images.
                Handler handler = new Handler();
                handler.post(() -> scrollView.smoothScrollTo(0, llPics.getTop()));
                break;
            case R.id.ll_question:
                if (qaListener != null) {
                    qaListener.onChange();
                }
                break;
            case R.id.tv_submit:

                if (Utils.isFastClick()) {
                    return;
                }

                if (isShow) {
                    return;
                }

                if (goods == null) {
                    return;
                }
                // When opened from an activity, this starts the matching goods screen with the
                // quantity and code. Otherwise it posts goods to EventBus subscribers and closes
                // the host activity.
                if (isFromActivity) {
                    Intent intent = new Intent();

                    if (oType == 11) {
                        intent.setClass(mContext, TireGoodsActivity.class);
                    } else {
                        intent.setClass(mContext, BatteryGoodsActivity.class);
                    }

                    intent.putExtra("buyNum", goods.getBuyNum());
                    intent.putExtra("code", goods.getCode());
                    startActivity(intent);
                } else {
                    // Clears detail on the same goods object this fragment keeps, before it is
                    // posted.
                    goods.setDetail("");
                    EventBus.getDefault().post(goods);
                    mContext.finish();
                }

                break;
        }

    }


    /**
     * Implemented by the host to switch to its Q&A page.
     */
    public interface ChangeQAListener {
        void onChange();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so onFinish cannot start a reload after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Callback from SelectTireGoodsDialog with the new quantity; it updates both the field and
     * goods, then recomputes the total.
     */
    @Override
    public void onSelect(int buyNum) {
        this.buyNum = buyNum;

        goods.setBuyNum(buyNum);
        goods.setSelect(true);
        updateBuyData();
    }

    private void updateBuyData() {
        // For a tire with quantity 3 the label reads 轮胎×3.
        tvSelect.setText((oType == 11 ? "轮胎" : "电瓶") + "×" + goods.getBuyNum());

        double totalPrice = 0;
        if (goods.getDiff() != 2) {
            //是促销商品
            int minSurplus;

            // The discount applies only up to the smaller of surplusOneNum and surplusAllNum. For
            // example, with 2 and 5, discount 80 and price 100, buying 3 gives 80×2 + 100×1 = 260,
            // and buying 1 gives 80.
            if (goods.getSurplusOneNum() < goods.getSurplusAllNum()) {
                minSurplus = goods.getSurplusOneNum();
            } else {
                minSurplus = goods.getSurplusAllNum();
            }

            if (goods.getBuyNum() >= minSurplus) {
                //购买数量不小于剩余限制
                totalPrice = goods.getDiscountPrice() * minSurplus + goods.getPrice() * (goods.getBuyNum() - minSurplus);
            } else {
                //购买数量小于剩余限制
                totalPrice = goods.getDiscountPrice() * goods.getBuyNum();
            }

        } else {
            //正常原价
            if (goods.getBuyNum() <= 1) {
                //购买1件
                totalPrice = goods.getPrice();
            } else {
                //购买件数多于1件
                totalPrice = goods.getPrice() * goods.getBuyNum();
            }
        }


        // Uses formatRMB2D, the same formatter as the regular price.
        tvBuyData.setText(StringUtils.formatRMB2D(totalPrice));
    }
}
