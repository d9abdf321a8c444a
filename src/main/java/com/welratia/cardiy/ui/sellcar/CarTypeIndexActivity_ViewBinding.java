/*
 * Connects CarTypeIndexActivity's view fields to the views in its layout, and clears them again.
 * The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each id in source and casts the view to the field's type; the quoted field
 * name is used in the failure message. unbind nulls the same set of fields and can succeed only
 * once.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.widget.ColorIndicator;

public class CarTypeIndexActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private CarTypeIndexActivity target;

  public CarTypeIndexActivity_ViewBinding(CarTypeIndexActivity target) {
    // The decor view is the window's root, so every view in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public CarTypeIndexActivity_ViewBinding(CarTypeIndexActivity target, View source) {
    this.target = target;

    // Each lookup must succeed: a missing id or a view of another type throws here, so no field is
    // left null.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.sdvCarPhoto = Utils.findRequiredViewAsType(source, R.id.sdv_car_photo, "field 'sdvCarPhoto'", SimpleDraweeView.class);
    target.llDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'llDots'", LinearLayout.class);
    target.dotIndicator = Utils.findRequiredViewAsType(source, R.id.dot_indicator, "field 'dotIndicator'", ColorIndicator.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.llConfig = Utils.findRequiredViewAsType(source, R.id.ll_config, "field 'llConfig'", LinearLayout.class);
    target.tvDownMoney = Utils.findRequiredViewAsType(source, R.id.tv_down_money, "field 'tvDownMoney'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tvBuyNum'", TextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearLayout.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", ColorIndicator.class);
    target.rl_car = Utils.findRequiredViewAsType(source, R.id.rl_car, "field 'rl_car'", RecyclerView.class);
    target.tvCarComment = Utils.findRequiredViewAsType(source, R.id.tv_car_comment, "field 'tvCarComment'", TextView.class);
    target.tvCompare = Utils.findRequiredViewAsType(source, R.id.tv_compare, "field 'tvCompare'", TextView.class);
    target.tvShowPrice = Utils.findRequiredViewAsType(source, R.id.tv_show_price, "field 'tvShowPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    CarTypeIndexActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected once the activity is gone. The list
    // matches the fields set in the constructor, one for one.
    target.toolbarLeft = null;
    target.sdvCarPhoto = null;
    target.llDots = null;
    target.dotIndicator = null;
    target.tvPhoto = null;
    target.tvCartype = null;
    target.tvPrice = null;
    target.tvNowPrice = null;
    target.llConfig = null;
    target.tvDownMoney = null;
    target.tvBuyNum = null;
    target.tvGift = null;
    target.listView = null;
    target.tabStrip = null;
    target.rl_car = null;
    target.tvCarComment = null;
    target.tvCompare = null;
    target.tvShowPrice = null;
  }
}
