/*
 * Connects the fields of BatteryGoodsActivity to views of its layout by resource id and nulls them
 * again on unbind, following ButterKnife's Unbinder contract. Binding happens once, in a
 * constructor, and unbind may be called only once after that.
 */
package com.welratia.cardiy.ui.order.battery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.gouwuche.GouWuCheLayout;
import com.welratia.cardiy.view.gouwuche.MaxHeightListView;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class BatteryGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private BatteryGoodsActivity target;

  /**
   * Searches from the activity's decor view, so every id must already be present in the window's
   * content when this runs.
   */
  public BatteryGoodsActivity_ViewBinding(BatteryGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BatteryGoodsActivity_ViewBinding(BatteryGoodsActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing or the view is not of
    // the expected class. A layout mismatch therefore fails right here at binding time.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.llMyCarType = Utils.findRequiredViewAsType(source, R.id.ll_my_car_type, "field 'llMyCarType'", LinearLayout.class);
    target.tvTireModel = Utils.findRequiredViewAsType(source, R.id.tv_tire_model, "field 'tvTireModel'", TextView.class);
    target.llTireModel = Utils.findRequiredViewAsType(source, R.id.ll_tire_model, "field 'llTireModel'", LinearLayout.class);
    target.llOutTireModel = Utils.findRequiredViewAsType(source, R.id.ll_out_tire_model, "field 'llOutTireModel'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    // gwcBackground is fetched with findRequiredView and no cast because its field is typed as
    // plain View, so any view type in the layout is accepted.
    target.gwcBackground = Utils.findRequiredView(source, R.id.gwc_background, "field 'gwcBackground'");
    // gwcDesc and dragLayout must be the app's own MaxHeightListView and GouWuCheLayout classes in
    // the layout for these casts to pass.
    target.gwcDesc = Utils.findRequiredViewAsType(source, R.id.gwc_desc, "field 'gwcDesc'", MaxHeightListView.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'dragLayout'", GouWuCheLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPriceSave = Utils.findRequiredViewAsType(source, R.id.tv_price_save, "field 'tvPriceSave'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivGwc = Utils.findRequiredViewAsType(source, R.id.iv_gwc, "field 'ivGwc'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second unbind hit the null check and throw.
    BatteryGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. Keep the two lists in step so the
    // activity holds no view after unbind.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvCarType = null;
    target.llMyCarType = null;
    target.tvTireModel = null;
    target.llTireModel = null;
    target.llOutTireModel = null;
    target.listView = null;
    target.gwcBackground = null;
    target.gwcDesc = null;
    target.dragLayout = null;
    target.tvTotalPrice = null;
    target.tvPriceSave = null;
    target.tvSubmit = null;
    target.llBottom = null;
    target.ivGwc = null;
    target.tvNum = null;
  }
}
