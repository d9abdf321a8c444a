/*
 * Binds the tire detail screen's views to the activity's fields and clears them again.
 * Constructing a binding looks up each view by id in the given root, by default the window's decor
 * view, and assigns it to the matching field of the activity. unbind then nulls those same fields
 * and drops the activity reference, so it can run only once per binding.
 */
package com.welratia.cardiy.ui.order.tire;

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

public class TireDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value means the bindings have
   * already been cleared.
   */
  private TireDetailActivity target;

  public TireDetailActivity_ViewBinding(TireDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs, and every id can sit anywhere in it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if the id is missing from source or the
   * view has another type, so a layout change that drops or retypes one of these views fails at
   * construction rather than later.
   */
  public TireDetailActivity_ViewBinding(TireDetailActivity target, View source) {
    this.target = target;

    // Field names and view types here must match the declarations in TireDetailActivity, or this
    // class stops compiling.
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
    // The layout must declare the project's ListViewForScrollView for lv_select, not a plain
    // ListView, or the type check fails.
    target.lvSelect = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lvSelect'", ListViewForScrollView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPriceSave = Utils.findRequiredViewAsType(source, R.id.tv_price_save, "field 'tvPriceSave'", TextView.class);
    target.tvIsSpecial = Utils.findRequiredViewAsType(source, R.id.tv_is_special, "field 'tvIsSpecial'", TextView.class);
    target.tvIsSeckill = Utils.findRequiredViewAsType(source, R.id.tv_is_seckill, "field 'tvIsSeckill'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still has
    // the activity to work on.
    TireDetailActivity target = this.target;
    // A second call throws instead of quietly doing nothing, which makes a double unbind visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the activity keeps no view
    // references after unbind; a field added above must also be cleared here.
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
