/*
 * Binds the views of a BatteryDetailActivity layout to that activity's fields and clears them
 * again, following ButterKnife's Unbinder contract. The constructor looks up each view once by
 * resource id and casts it to the field's type. unbind later nulls those same fields so the
 * activity stops referring to them. One binding serves one activity: it keeps the target until
 * unbind and refuses a second unbind.
 */
package com.welratia.cardiy.ui.order.battery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.welratia.cardiy.R;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class BatteryDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set by the constructor and nulled by unbind, so null here means the
   * bindings are already cleared.
   */
  private BatteryDetailActivity target;

  /**
   * Uses the window's decor view as the search root. Every id below must therefore be found
   * somewhere in the activity's full view tree, so the window's content has to be set before this
   * runs.
   */
  public BatteryDetailActivity_ViewBinding(BatteryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; any view that contains the whole layout will do.
   */
  public BatteryDetailActivity_ViewBinding(BatteryDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent under source or the view
    // is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here, at binding time.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTireModel = Utils.findRequiredViewAsType(source, R.id.tv_tire_model, "field 'tvTireModel'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llTireModel = Utils.findRequiredViewAsType(source, R.id.ll_tire_model, "field 'llTireModel'", LinearLayout.class);
    target.tvNoDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_no_discount_price, "field 'tvNoDiscountPrice'", TextView.class);
    target.llNoDiscountPrice = Utils.findRequiredViewAsType(source, R.id.ll_no_discount_price, "field 'llNoDiscountPrice'", LinearLayout.class);
    target.llViewTop = Utils.findRequiredViewAsType(source, R.id.ll_view_top, "field 'llViewTop'", LinearLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivTire = Utils.findRequiredViewAsType(source, R.id.iv_tire, "field 'ivTire'", ImageView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", FlexboxLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tvPriceOrigin'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
    // lvSelect is cast to the app's own ListViewForScrollView, so the layout must declare that
    // class for this line to pass.
    target.lvSelect = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lvSelect'", ListViewForScrollView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPriceSave = Utils.findRequiredViewAsType(source, R.id.tv_price_save, "field 'tvPriceSave'", TextView.class);
    target.tvIsSpecial = Utils.findRequiredViewAsType(source, R.id.tv_is_special, "field 'tvIsSpecial'", TextView.class);
    target.tvIsSeckill = Utils.findRequiredViewAsType(source, R.id.tv_is_seckill, "field 'tvIsSeckill'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before nulling the views, so a second
    // unbind finds null and throws instead of running again.
    BatteryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here mirror those assigned in the constructor. A field added to one list
    // must be added to the other, or the activity keeps a view reference after unbind.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvTireModel = null;
    target.ivRight = null;
    target.llTireModel = null;
    target.tvNoDiscountPrice = null;
    target.llNoDiscountPrice = null;
    target.llViewTop = null;
    target.ivSelect = null;
    target.ivTire = null;
    target.llSelect = null;
    target.tvName = null;
    target.flTag = null;
    target.tvPrice = null;
    target.tvPriceOrigin = null;
    target.tvNum = null;
    target.llDetail = null;
    target.llBase = null;
    target.lvSelect = null;
    target.tvTotalPrice = null;
    target.tvPriceSave = null;
    target.tvIsSpecial = null;
    target.tvIsSeckill = null;
  }
}
