/*
 * Wires BaoYangGoodsActivity's view fields, including several project-specific list and layout
 * views, to its layout and nulls them on unbind. When only the activity is given, lookups start at
 * its decor view. unbind works once and throws on a second call.
 */
package com.welratia.cardiy.ui.order.baoyang;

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

public class BaoYangGoodsActivity_ViewBinding implements Unbinder {
  private BaoYangGoodsActivity target;

  public BaoYangGoodsActivity_ViewBinding(BaoYangGoodsActivity target) {
    // Using the decor view as the root lets ids anywhere in the activity's window resolve.
    this(target, target.getWindow().getDecorView());
  }

  public BaoYangGoodsActivity_ViewBinding(BaoYangGoodsActivity target, View source) {
    this.target = target;

    // Every findRequiredViewAsType call throws, naming the field in its message, when the id is
    // absent or the view cannot be cast to the given class.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // ListViewForScrollView, GouWuCheLayout and MaxHeightListView are project views, so the layout
    // must declare these classes or subclasses of them at these ids for the casts to pass.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'dragLayout'", GouWuCheLayout.class);
    // gwcBackground uses plain findRequiredView with no type check, so a view of any type at this
    // id is accepted.
    target.gwcBackground = Utils.findRequiredView(source, R.id.gwc_background, "field 'gwcBackground'");
    target.gwcDesc = Utils.findRequiredViewAsType(source, R.id.gwc_desc, "field 'gwcDesc'", MaxHeightListView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.ivGwc = Utils.findRequiredViewAsType(source, R.id.iv_gwc, "field 'ivGwc'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    target.tvTotalGongshi = Utils.findRequiredViewAsType(source, R.id.tv_total_gongshi, "field 'tvTotalGongshi'", TextView.class);
    // tvPriceSave is cast to AppCompatTextView, a narrower type than the other text fields use, so
    // the view found at this id must be an AppCompatTextView and not just a TextView.
    target.tvPriceSave = Utils.findRequiredViewAsType(source, R.id.tv_price_save, "field 'tvPriceSave'", AppCompatTextView.class);
    target.tvReducition = Utils.findRequiredViewAsType(source, R.id.tv_reducition, "field 'tvReducition'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaoYangGoodsActivity target = this.target;
    // Clearing twice throws; the target is detached before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvSubmit = null;
    target.listView = null;
    target.dragLayout = null;
    target.gwcBackground = null;
    target.gwcDesc = null;
    target.tvTotalPrice = null;
    target.ivGwc = null;
    target.tvNum = null;
    target.tvTopDesc = null;
    target.tvTotalGongshi = null;
    target.tvPriceSave = null;
    target.tvReducition = null;
    target.llBottom = null;
  }
}
