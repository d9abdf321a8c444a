/*
 * Binds the views of MainFragment's layout to the fragment's fields and releases them again. The
 * constructor first runs the BaseListFragment_ViewBinding constructor on the same target and
 * source. It then looks up each of this fragment's views by id with a required-view lookup that
 * throws if a view is missing or of another class. unbind reverses this: it clears its own target
 * reference, nulls every field it set and then calls the superclass unbind. A second call
 * therefore fails with IllegalStateException before any field is touched.
 */
package com.welratia.cardiy.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class MainFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * This class's own reference to the fragment. It is null after unbind, which is how a repeated
   * unbind is detected here.
   */
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    // The superclass binds first, so if one of its required views is missing, the exception is
    // thrown before any field below is assigned.
    super(target, source);

    this.target = target;

    // The class passed to each lookup must match the view class declared at that id in the layout;
    // here the banner must be a BGABanner.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BGABanner.class);
    target.llStoreName = Utils.findRequiredViewAsType(source, R.id.ll_store_name, "field 'llStoreName'", LinearLayout.class);
    target.llFuwusheshi = Utils.findRequiredViewAsType(source, R.id.ll_fuwusheshi, "field 'llFuwusheshi'", LinearLayout.class);
    target.tvStorename = Utils.findRequiredViewAsType(source, R.id.tv_storename, "field 'tvStorename'", TextView.class);
    target.llStorePic = Utils.findRequiredViewAsType(source, R.id.ll_store_pic, "field 'llStorePic'", LinearLayout.class);
    target.llNotify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    target.llHuiyuanlexiang = Utils.findRequiredViewAsType(source, R.id.ll_huiyuanlexiang, "field 'llHuiyuanlexiang'", LinearLayout.class);
    target.tvMyCar = Utils.findRequiredViewAsType(source, R.id.tv_my_car, "field 'tvMyCar'", TextView.class);
    target.llBaoyang = Utils.findRequiredViewAsType(source, R.id.ll_baoyang, "field 'llBaoyang'", LinearLayout.class);
    target.llWeixiu = Utils.findRequiredViewAsType(source, R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    target.llShigu = Utils.findRequiredViewAsType(source, R.id.ll_shigu, "field 'llShigu'", LinearLayout.class);
    target.llXubao = Utils.findRequiredViewAsType(source, R.id.ll_xubao, "field 'llXubao'", LinearLayout.class);
    target.llMaiche = Utils.findRequiredViewAsType(source, R.id.ll_maiche, "field 'llMaiche'", LinearLayout.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    // listView is bound as the app's ListViewForScrollView type, so the layout must declare that
    // class or a subclass at list_view.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    target.newsLl = Utils.findRequiredViewAsType(source, R.id.news_ll, "field 'newsLl'", ViewFlipper.class);
    // ivCarLogo is a Fresco SimpleDraweeView, so the view at iv_car_logo must be of that class for
    // the lookup to succeed.
    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.iv_car_logo, "field 'ivCarLogo'", SimpleDraweeView.class);
    target.rlCar = Utils.findRequiredViewAsType(source, R.id.rl_car, "field 'rlCar'", RelativeLayout.class);
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.llBanpen = Utils.findRequiredViewAsType(source, R.id.ll_banpen, "field 'llBanpen'", LinearLayout.class);
    target.llTire = Utils.findRequiredViewAsType(source, R.id.ll_tire, "field 'llTire'", LinearLayout.class);
    target.llBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'llBattery'", LinearLayout.class);
    target.llSos = Utils.findRequiredViewAsType(source, R.id.ll_sos, "field 'llSos'", LinearLayout.class);
    target.ivNewcomerRedEnvelope = Utils.findRequiredViewAsType(source, R.id.iv_newcomer_red_envelope, "field 'ivNewcomerRedEnvelope'", ImageView.class);
    target.llCharge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'llCharge'", LinearLayout.class);
    target.llBuyCar = Utils.findRequiredViewAsType(source, R.id.ll_buy_car, "field 'llBuyCar'", LinearLayout.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    // The seckill and special sections are bound alike: a ConstraintLayout container, a time
    // TextView and a RecyclerView each, with ids differing only in their prefix.
    target.clSeckill = Utils.findRequiredViewAsType(source, R.id.cl_seckill, "field 'clSeckill'", ConstraintLayout.class);
    target.clSpecial = Utils.findRequiredViewAsType(source, R.id.cl_special, "field 'clSpecial'", ConstraintLayout.class);
    target.tvSeckillTime = Utils.findRequiredViewAsType(source, R.id.tv_seckill_time, "field 'tvSeckillTime'", TextView.class);
    target.rlSeckill = Utils.findRequiredViewAsType(source, R.id.rl_seckill, "field 'rlSeckill'", RecyclerView.class);
    target.tvSpecialTime = Utils.findRequiredViewAsType(source, R.id.tv_special_time, "field 'tvSpecialTime'", TextView.class);
    target.rlSpecial = Utils.findRequiredViewAsType(source, R.id.rl_special, "field 'rlSpecial'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference into a local before clearing the field, so the nulling below still
    // reaches the fragment.
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above instead of touching the
    // fragment again.
    this.target = null;

    // Every view field set in the constructor is reset to null here, one for one. A field added to
    // the constructor needs a matching line here, or the fragment keeps holding that view after
    // unbind.
    target.bannerView = null;
    target.llStoreName = null;
    target.llFuwusheshi = null;
    target.tvStorename = null;
    target.llStorePic = null;
    target.llNotify = null;
    target.llHuiyuanlexiang = null;
    target.tvMyCar = null;
    target.llBaoyang = null;
    target.llWeixiu = null;
    target.llShigu = null;
    target.llXubao = null;
    target.llMaiche = null;
    target.llLocation = null;
    target.listView = null;
    target.newsLl = null;
    target.ivCarLogo = null;
    target.rlCar = null;
    target.ivUp = null;
    target.scrollView = null;
    target.llBanpen = null;
    target.llTire = null;
    target.llBattery = null;
    target.llSos = null;
    target.ivNewcomerRedEnvelope = null;
    target.llCharge = null;
    target.llBuyCar = null;
    target.llActivity = null;
    target.clSeckill = null;
    target.clSpecial = null;
    target.tvSeckillTime = null;
    target.rlSeckill = null;
    target.tvSpecialTime = null;
    target.rlSpecial = null;

    // The superclass unbind runs last, so the base bindings are released only after this class's
    // own fields are cleared.
    super.unbind();
  }
}
