/*
 * A user-centre tab that shows the logged-in user's avatar, name and default car, plus three
 * figures (cumulative discount, cash and coupons), and sends taps to the matching screens. On
 * every resume, and on pull-to-refresh through getlist, it posts the user id and guid to the
 * user-detail endpoint. A good reply replaces the app-wide user info in AppApplication, redraws
 * the header, and then chains a second request for the cash figures, which reads that stored user
 * info. When logged out, the header shows a default avatar, placeholder text and dashes. The
 * discount values from the cash request are kept in fields so they can be handed to the discount
 * screen.
 */
package com.welratia.cardiy.ui.center;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.result.CashResult;
import com.welratia.cardiy.model.result.UserResult;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.ui.center.cash.CashActivity;
import com.welratia.cardiy.ui.center.cash.CouponActivity;
import com.welratia.cardiy.ui.center.cash.CumulativeDiscountActivity;
import com.welratia.cardiy.ui.center.cash.XianjinListActivity;
import com.welratia.cardiy.ui.center.usercar.CarCertificationActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.ui.notify.NotifyActivity;
import com.welratia.cardiy.ui.order.OrderListActivity;
import com.welratia.cardiy.ui.store.StoreApplyActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CenterFragment extends BaseListFragment {
    @BindView(R.id.rl_update_userinfo)
    RelativeLayout rlUpdateUserinfo;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.ll_wodecheku)
    LinearLayout llWodecheku;
    @BindView(R.id.tv_defaultcar)
    TextView tvDefaultcar;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_yijian)
    LinearLayout llYijian;
    @BindView(R.id.tv_xianjin)
    TextView tvXianjin;
    @BindView(R.id.tv_daijinquan)
    TextView tvDaijinquan;
    @BindView(R.id.tv_cash_more)
    TextView tvCashMore;
    @BindView(R.id.ll_ruzhu)
    LinearLayout llRuzhu;
    @BindView(R.id.ll_coin)
    LinearLayout llCoin;
    @BindView(R.id.ll_daijinquan)
    LinearLayout llDaijinquan;
    @BindView(R.id.tv_order_more)
    TextView tvOrderMore;
    @BindView(R.id.ll_order_servicing)
    LinearLayout llOrderServicing;
    @BindView(R.id.ll_order_waiting_service)
    LinearLayout llOrderWaitingService;
    @BindView(R.id.ll_meizhuangshangcheng)
    LinearLayout llMeizhuangshangcheng;
    @BindView(R.id.ll_huiyuanlexiang)
    LinearLayout llHuiyuanlexiang;
    @BindView(R.id.ll_leijizhe)
    LinearLayout llLeijizhe;
    @BindView(R.id.ll_waiting_for_comment)
    LinearLayout llWaitingForComment;
    @BindView(R.id.tv_leijizhi)
    TextView tvLeijizhi;
    @BindView(R.id.ll_mycollect)
    LinearLayout llMycollect;
    @BindView(R.id.ll_mycomment)
    LinearLayout llMycomment;
    @BindView(R.id.ll_update_userinfo)
    LinearLayout llUpdateUserinfo;

    /**
     * Percentages made from the server's fractions times 100, so 0.085 becomes 8.5. They are set
     * only when getCashInfo succeeds while a default car exists, otherwise they keep their earlier
     * values (0 at first). onClick sends both to CumulativeDiscountActivity.
     */
    double leijizhe, maxDiscount;

    /**
     * Every view registered here sends its taps to onClick, which chooses what to do by view id.
     */
    @Override
    public void bindListener() {
        ivAvatar.setOnClickListener(this);
        rlUpdateUserinfo.setOnClickListener(this);
        llWodecheku.setOnClickListener(this);
        nameText.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llYijian.setOnClickListener(this);
        llQuestion.setOnClickListener(this);
        llRuzhu.setOnClickListener(this);
        llMeizhuangshangcheng.setOnClickListener(this);
        llHuiyuanlexiang.setOnClickListener(this);
        tvOrderMore.setOnClickListener(this);
        llOrderServicing.setOnClickListener(this);
        llOrderWaitingService.setOnClickListener(this);
        llWaitingForComment.setOnClickListener(this);
        tvCashMore.setOnClickListener(this);
        llCoin.setOnClickListener(this);
        llLeijizhe.setOnClickListener(this);
        llDaijinquan.setOnClickListener(this);
        llMycollect.setOnClickListener(this);
        llMycomment.setOnClickListener(this);
        llUpdateUserinfo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Load-more is switched off because getlist ignores the page number and simply reloads the
        // user info.
        refresh.setEnableLoadMore(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_center;
    }

    /**
     * Runs on each return to the fragment. When logged in, it shows the profile-edit row and
     * fetches fresh user info. Otherwise it resets the header to the default drawable, the 未登录
     * label and dashes, with no network call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppApplication.isLogin()) {
            llUpdateUserinfo.setVisibility(View.VISIBLE);
            getUserInfo();
        } else {
            ivAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
            tvDefaultcar.setText("");
            nameText.setText("未登录");
            tvLeijizhi.setText("-");
            tvXianjin.setText("-");
            tvDaijinquan.setText("-");
        }
    }

    /**
     * This is the pull-to-refresh entry point, and page is unused. When logged out it still has to
     * call finishRefresh, or the refresh indicator would keep spinning.
     */
    @Override
    public void getlist(int page) throws Exception {
        if (!AppApplication.isLogin()) {
            finishRefresh();
            return;
        }
        getUserInfo();
    }

    /**
     * Posts userid and userguid to the detail endpoint. Every outcome, whether an error status,
     * success with or without data, or a network failure, ends in finishRefresh. getCashInfo is
     * started only from the success branch, after the user info has been stored.
     */
    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/user/getinfoDetail", params, UserResult.class
                , new Response.Listener<UserResult>() {
                    @Override
                    public void onResponse(UserResult response) {
                        // Any non-OK status stops here, before the stored user info or the views
                        // are touched.
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            // "data does not exist" means the account is gone, so log out instead of showing it
                            if (!TextUtils.equals("数据不存在", response.getMessage())) {
                                showToast(response.getMessage());
                            } else
                                AppApplication.logout();
                            finishRefresh();
                            return;
                        }
                        // The stored info is overwritten only when some user info already exists
                        // locally and the reply carries results. Otherwise the figures drop back
                        // to dashes and getCashInfo is skipped. That skip matters, because
                        // getCashInfo reads getUserInfo() without a null check.
                        if (AppApplication.getUserInfo() != null && response.getResults() != null) {
                            AppApplication.setUserInfo(response.getResults());
                            initUserInfo();
                            getCashInfo();
                        } else {
                            tvLeijizhi.setText("-");
                            tvXianjin.setText("-");
                            tvDaijinquan.setText("-");
                        }
                        finishRefresh();
                    }
                }, error -> {
                    // A network failure blanks the name rather than showing 未登录, resets the avatar
                    // and figures, and then toasts the message that Utils.getErrorMessage builds
                    // from the error.
                    finishRefresh();
                    ivAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
                    tvDefaultcar.setText("");
                    nameText.setText("");
                    tvLeijizhi.setText("-");
                    tvXianjin.setText("-");
                    tvDaijinquan.setText("-");
                    showToast(Utils.getErrorMessage(error));
                });

    }

    /**
     * Precondition: AppApplication.getUserInfo() is non-null, which getUserInfo checks before
     * calling this. The request sends user id, guid and store id, and adds carQRCode only when the
     * user has a default car.
     */
    private void getCashInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        params.put("sId", AppApplication.getStoreId() + "");
        if (AppApplication.getUserInfo().getDefaultCar() != null)
            params.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/cash/getinfo", params, CashResult.class
                , response -> {
                    // A non-OK reply leaves every figure as it was. Here the 数据不存在 message is
                    // ignored silently instead of logging the user out, unlike in getUserInfo.
                    if (response.getError() != ResponseStatus.STATUS_OK) {
                        if (!TextUtils.equals("数据不存在", response.getMessage())) {
                            showToast(response.getMessage());
                        }
                        return;
                    }
                    // The cumulative discount is shown only when there is a default car. Without
                    // one, tvLeijizhi and both fields keep their previous values. For example, a
                    // fraction of 0.125 becomes 12.5, shown as StringUtils.formatNumber(12.5)
                    // followed by a percent sign.
                    if (AppApplication.getUserInfo().getDefaultCar() != null) {
                        leijizhe = response.getResults().getCumulativeDiscount() * 100;
                        maxDiscount = response.getResults().getMax_discount() * 100;
                        tvLeijizhi.setText(StringUtils.formatNumber(leijizhe) + "%");
                    }
                    // Cash goes through formatNumber and coupons through formatRMB. onClick later
                    // reads tvXianjin's displayed text back as the total extra for
                    // XianjinListActivity.
                    tvXianjin.setText(StringUtils.formatNumber(response.getResults().getMoney()));
                    tvDaijinquan.setText(StringUtils.formatRMB(response.getResults().getCoupon()));
                }, error -> {
                    showToast(Utils.getErrorMessage(error));
                });
    }

    /**
     * Draws the header from the user info that getUserInfo has just stored. An empty avatar URL
     * falls back to the local default drawable.
     */
    private void initUserInfo() {
        if (!StringUtils.isEmpty(AppApplication.getUserInfo().getAvatar())) {
            ivAvatar.setImageURI(Uri.parse(AppApplication.getUserInfo().getAvatar()));
        } else {
            ivAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
        }
        // Name precedence is real name, then nickname, then 未实名 when both are empty. For example,
        // an empty name with nickname Tom shows Tom.
        if (StringUtils.isEmpty(AppApplication.getUserInfo().getName())
                && StringUtils.isEmpty(AppApplication.getUserInfo().getNickname()))
            nameText.setText("未实名");
        else if (StringUtils.isEmpty(AppApplication.getUserInfo().getName()))
            nameText.setText(AppApplication.getUserInfo().getNickname());
        else
            nameText.setText(AppApplication.getUserInfo().getName());
        UserCar car = AppApplication.getUserInfo().getDefaultCar();
        // With no default car, the label is 未认证车辆. With a default car, it is the car code,
        // followed by a full-width bracketed description when carType is set. For example, code A1
        // with type X, year 2018, engine E, gearbox G and level L gives A1（X 2018款 E G L）.
        String carInfo = "未认证车辆";
        if (car != null) {
            carInfo = car.getCarCode();
            if (car.getCarType() != null)
                carInfo += "（" + car.getCarType().getCarType() + " "
                        + car.getCarType().getYear() + "款 " + car.getCarType().getEngineName() + " "
                        + car.getCarType().getGearboxName() + " " + car.getCarType().getLevel() + "）";
        }
        tvDefaultcar.setText(carInfo);
    }

    /**
     * Chooses the action by view id. Most entries first drop rapid repeat taps using
     * Utils.isFastClick and send logged-out users to LoginActivity. The setting, question,
     * store-apply and member-benefit entries open their screens without either check. The avatar
     * and name entries check login but not fast clicks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                // When logged in, a tap previews the avatar in ImageDialog as a one-image gallery
                // that starts at index 0. Nothing happens when there is no avatar URL.
                if (!StringUtils.isEmpty(AppApplication.getUserInfo().getAvatar())) {
                    List<String> gallery = new ArrayList<>();
                    gallery.add(AppApplication.getUserInfo().getAvatar());
                    ImageDialog.newInstance(gallery, 0).show(mContext.getSupportFragmentManager());
                }
                break;
            case R.id.rl_update_userinfo:
            case R.id.ll_update_userinfo:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            case R.id.ll_wodecheku:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                // A user with no user info or no default car is sent to certify a car first,
                // instead of to the car list.
                if (AppApplication.getUserInfo() == null || AppApplication.getUserInfo().getDefaultCar() == null) {
                    startActivity(new Intent(mContext, CarCertificationActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, UserCarListActivity.class));
                break;
            case R.id.tv_defaultcar:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, UserCarListActivity.class));
                break;
            case R.id.tv_cash_more:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, CashActivity.class));
                break;
            case R.id.ll_yijian:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, YijianActivity.class));
                break;
            case R.id.ll_mycollect:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, CollectionActivity.class));
                break;
            case R.id.ll_mycomment:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, CommentListActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.ll_question:
                startActivity(new Intent(mContext, QuestionActivity.class));
                break;
            case R.id.ll_ruzhu:
                startActivity(new Intent(mContext, StoreApplyActivity.class));
                break;
            case R.id.ll_coin:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                // Passes the trimmed text tvXianjin currently shows, which can be a dash when the
                // last user-info request failed, rather than a number fetched fresh.
                startActivity(new Intent(mContext, XianjinListActivity.class).putExtra("total", tvXianjin.getText().toString().trim()));
                break;
            // The state extra picks the order-list filter. The servicing entry sends 1,
            // waiting-for-service sends 0, waiting-for-comment sends 4, and the more link sends no
            // state.
            case R.id.tv_order_more:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, OrderListActivity.class));
                break;
            case R.id.ll_order_servicing:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, OrderListActivity.class).putExtra("state", 1));
                break;
            case R.id.ll_order_waiting_service:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, OrderListActivity.class).putExtra("state", 0));
                break;
            case R.id.ll_meizhuangshangcheng:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                // A logged-in user with no bound store gets a toast asking them to bind one, and
                // NotifyActivity is not opened.
                if (AppApplication.isLogin() && AppApplication.getStoreInfo() == null) {
                    showToast("未绑定门店，请先绑定门店！");
                    break;
                }
                startActivity(new Intent(mContext, NotifyActivity.class));
                break;
            case R.id.ll_leijizhe:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                // Sends the double fields filled in by getCashInfo. Both are still 0 if no cash
                // reply has arrived while a default car existed.
                startActivity(new Intent(mContext, CumulativeDiscountActivity.class).putExtra("total", leijizhe).putExtra("max", maxDiscount));
                break;
            case R.id.ll_daijinquan:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, CouponActivity.class));
                break;
            case R.id.ll_waiting_for_comment:
                if (Utils.isFastClick())
                    return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(mContext, OrderListActivity.class).putExtra("state", 4));
                break;
            case R.id.ll_huiyuanlexiang:
                startActivity(new Intent(mContext, DiscountIntroduceActivity.class));
                break;
            // A tap on the name opens login only when logged out; when logged in it does nothing.
            case R.id.name_text:
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
