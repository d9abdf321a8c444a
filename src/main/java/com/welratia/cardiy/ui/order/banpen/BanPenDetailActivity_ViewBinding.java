/*
 * Binds the BanPenDetailActivity's views to its fields by resource id and nulls them again on
 * unbind. The one-argument constructor searches the activity window's decor view, so it works only
 * after the content view is set. Each lookup is required and fails with an exception naming the
 * field if the view is missing or of another type.
 */
package com.welratia.cardiy.ui.order.banpen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class BanPenDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as released.
   */
  private BanPenDetailActivity target;

  @UiThread
  public BanPenDetailActivity_ViewBinding(BanPenDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BanPenDetailActivity_ViewBinding(BanPenDetailActivity target, View source) {
    this.target = target;

    // Direct assignment here requires these activity fields to be non-private.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNowDistance = Utils.findRequiredViewAsType(source, R.id.tv_now_distance, "field 'tvNowDistance'", TextView.class);
    // Both lists are bound as ListViewForScrollView, so the layout must declare that class or a
    // subclass at these ids.
    target.lvSelect = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lvSelect'", ListViewForScrollView.class);
    target.lvUnselect = Utils.findRequiredViewAsType(source, R.id.lv_unselect, "field 'lvUnselect'", ListViewForScrollView.class);
    target.tvUnselectNum = Utils.findRequiredViewAsType(source, R.id.tv_unselect_num, "field 'tvUnselectNum'", TextView.class);
    target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_is_show, "field 'ivIsShow'", ImageView.class);
    target.llIsShow = Utils.findRequiredViewAsType(source, R.id.ll_is_show, "field 'llIsShow'", LinearLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.llNowDistance = Utils.findRequiredViewAsType(source, R.id.ll_now_distance, "field 'llNowDistance'", LinearLayout.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BanPenDetailActivity target = this.target;
    // Calling unbind twice throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later callback that touches them
    // would see null.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvNowDistance = null;
    target.lvSelect = null;
    target.lvUnselect = null;
    target.tvUnselectNum = null;
    target.ivIsShow = null;
    target.llIsShow = null;
    target.tvTotalPrice = null;
    target.llNowDistance = null;
    target.tvDiscountPrice = null;
  }
}
