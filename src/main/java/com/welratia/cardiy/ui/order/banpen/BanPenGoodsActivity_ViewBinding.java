/*
 * Binds the activity's view fields to views found by id and clears them again. The one-argument
 * constructor uses the window's decor view as the search root, and the two-argument one looks up
 * each id under the given source and casts it to the field's type. Each lookup is required, so a
 * missing view or a wrong type stops binding. unbind nulls every field and can run only once per
 * binder.
 */
package com.welratia.cardiy.ui.order.banpen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.gouwuche.GouWuCheLayout;
import com.welratia.cardiy.view.gouwuche.MaxHeightListView;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class BanPenGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as already cleared.
   */
  private BanPenGoodsActivity target;

  public BanPenGoodsActivity_ViewBinding(BanPenGoodsActivity target) {
    // Searches the whole window, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public BanPenGoodsActivity_ViewBinding(BanPenGoodsActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Plain View field, so no type cast is needed.
    target.gwcBackground = Utils.findRequiredView(source, R.id.gwc_background, "field 'gwcBackground'");
    target.gwcDesc = Utils.findRequiredViewAsType(source, R.id.gwc_desc, "field 'gwcDesc'", MaxHeightListView.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'dragLayout'", GouWuCheLayout.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.llMyCarType = Utils.findRequiredViewAsType(source, R.id.ll_my_car_type, "field 'llMyCarType'", LinearLayout.class);
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    target.rlCarImage = Utils.findRequiredViewAsType(source, R.id.rl_car_image, "field 'rlCarImage'", RelativeLayout.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    target.ivDesc = Utils.findRequiredViewAsType(source, R.id.iv_desc, "field 'ivDesc'", ImageView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivGwc = Utils.findRequiredViewAsType(source, R.id.iv_gwc, "field 'ivGwc'", ImageView.class);
    // Looked up once here, so views added later that reuse this id, such as the tag badges, do not
    // change the field.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPriceSave = Utils.findRequiredViewAsType(source, R.id.tv_price_save, "field 'tvPriceSave'", TextView.class);
  }

  /**
   * A second call throws instead of silently doing nothing; afterwards the activity holds no
   * references to these views.
   */
  @Override
  public void unbind() {
    BanPenGoodsActivity target = this.target;
    // Checked before clearing so double unbinding is reported.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.gwcBackground = null;
    target.gwcDesc = null;
    target.dragLayout = null;
    target.tvCarType = null;
    target.llMyCarType = null;
    target.ivBottom = null;
    target.rlCarImage = null;
    target.llGroup = null;
    target.listView = null;
    target.ivDesc = null;
    target.tvTotalPrice = null;
    target.tvSubmit = null;
    target.llBottom = null;
    target.ivGwc = null;
    target.tvNum = null;
    target.tvPriceSave = null;
  }
}
