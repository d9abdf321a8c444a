/*
 * Attaches the views of a BaoYangDetailActivity layout to that activity's fields, and detaches
 * them again. The constructor finds each id under a root view, checks the view's class and stores
 * it on the target. unbind() clears the same fields and may run only once.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class BaoYangDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind() so that a repeated call is caught.
   */
  private BaoYangDetailActivity target;

  /**
   * Searches the window's decor view, so the content view has to be set before this runs.
   */
  public BaoYangDetailActivity_ViewBinding(BaoYangDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class throws at the failing lookup, and the fields after
   * it stay unset.
   */
  public BaoYangDetailActivity_ViewBinding(BaoYangDetailActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNowDistance = Utils.findRequiredViewAsType(source, R.id.tv_now_distance, "field 'tvNowDistance'", TextView.class);
    // Both lists are looked up as ListViewForScrollView, so the layout must use that class for
    // lv_select and lv_unselect.
    target.lvSelect = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lvSelect'", ListViewForScrollView.class);
    target.lvUnselect = Utils.findRequiredViewAsType(source, R.id.lv_unselect, "field 'lvUnselect'", ListViewForScrollView.class);
    target.tvUnselectNum = Utils.findRequiredViewAsType(source, R.id.tv_unselect_num, "field 'tvUnselectNum'", TextView.class);
    target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_is_show, "field 'ivIsShow'", ImageView.class);
    target.llIsShow = Utils.findRequiredViewAsType(source, R.id.ll_is_show, "field 'llIsShow'", LinearLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.llNowDistance = Utils.findRequiredViewAsType(source, R.id.ll_now_distance, "field 'llNowDistance'", LinearLayout.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.tvReducition = Utils.findRequiredViewAsType(source, R.id.tv_reducition, "field 'tvReducition'", TextView.class);
  }

  @Override
  public void unbind() {
    BaoYangDetailActivity target = this.target;
    // A second call throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set, so a newly bound field needs a line in both
    // places.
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
    target.tvReducition = null;
  }
}
