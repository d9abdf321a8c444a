/*
 * Binds each view field of a TireGoodsActivity to the view with the matching id in its layout, and
 * later clears those fields again. The constructor looks up every id under one root view and
 * stores the typed result in the activity's fields, so the activity must have set its content view
 * before this object is built. unbind() reverses this by nulling the same fields, and it may be
 * called only once per binding.
 */
package com.welratia.cardiy.ui.order.tire;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.gouwuche.GouWuCheLayout;
import com.welratia.cardiy.view.gouwuche.MaxHeightListView;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class TireGoodsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private TireGoodsActivity target;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content layout
   * can be reached.
   */
  public TireGoodsActivity_ViewBinding(TireGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception whose message carries the quoted field name if the id is
   * absent or the view has another type. A layout change therefore shows up here rather than as a
   * null field later on.
   */
  public TireGoodsActivity_ViewBinding(TireGoodsActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.llMyCarType = Utils.findRequiredViewAsType(source, R.id.ll_my_car_type, "field 'llMyCarType'", LinearLayout.class);
    target.tvTireModel = Utils.findRequiredViewAsType(source, R.id.tv_tire_model, "field 'tvTireModel'", TextView.class);
    target.llTireModel = Utils.findRequiredViewAsType(source, R.id.ll_tire_model, "field 'llTireModel'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    // Looked up without a type, so gwcBackground is a plain View and any widget with this id fits.
    target.gwcBackground = Utils.findRequiredView(source, R.id.gwc_background, "field 'gwcBackground'");
    target.gwcDesc = Utils.findRequiredViewAsType(source, R.id.gwc_desc, "field 'gwcDesc'", MaxHeightListView.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'dragLayout'", GouWuCheLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPriceSave = Utils.findRequiredViewAsType(source, R.id.tv_price_save, "field 'tvPriceSave'", AppCompatTextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivGwc = Utils.findRequiredViewAsType(source, R.id.iv_gwc, "field 'ivGwc'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
  }

  /**
   * Nulls every field set in the constructor so the activity keeps no view references after
   * teardown. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    TireGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvCarType = null;
    target.llMyCarType = null;
    target.tvTireModel = null;
    target.llTireModel = null;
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
    target.ivHint = null;
  }
}
