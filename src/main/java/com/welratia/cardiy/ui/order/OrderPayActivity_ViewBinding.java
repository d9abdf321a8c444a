/*
 * Connects each view field of OrderPayActivity to its view in the layout, looked up by resource ID
 * under a root view, and clears those fields again on unbind. Each lookup must find a view of the
 * expected type, so changing a layout ID or widget class breaks the binding when the screen opens.
 * Unbinding works only once per binding.
 */
package com.welratia.cardiy.ui.order;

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
import com.welratia.cardiy.view.switchview.ShSwitchView;

/**
 * Holds the activity between binding and unbind; null afterwards marks the binding as cleared.
 */
public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    // Each lookup needs the ID to exist under source with the given class; the quoted field name
    // is used in the error message when it does not.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    // Toolbar here is the androidx widget, so the view in the layout must be that class or a
    // subclass.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvNoDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_no_discount_price, "field 'tvNoDiscountPrice'", TextView.class);
    target.llNoDiscountPrice = Utils.findRequiredViewAsType(source, R.id.ll_no_discount_price, "field 'llNoDiscountPrice'", LinearLayout.class);
    target.tvDikouMoney = Utils.findRequiredViewAsType(source, R.id.tv_dikou_money, "field 'tvDikouMoney'", TextView.class);
    target.tvDaijinquan = Utils.findRequiredViewAsType(source, R.id.tv_daijinquan, "field 'tvDaijinquan'", TextView.class);
    target.tvRedpaper = Utils.findRequiredViewAsType(source, R.id.tv_redpaper, "field 'tvRedpaper'", TextView.class);
    target.tvFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_final_price, "field 'tvFinalPrice'", TextView.class);
    target.tvLeijizhe = Utils.findRequiredViewAsType(source, R.id.tv_leijizhe, "field 'tvLeijizhe'", TextView.class);
    target.tvFanxian = Utils.findRequiredViewAsType(source, R.id.tv_fanxian, "field 'tvFanxian'", TextView.class);
    target.tvBean = Utils.findRequiredViewAsType(source, R.id.tv_bean, "field 'tvBean'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llCash = Utils.findRequiredViewAsType(source, R.id.ll_cash, "field 'llCash'", LinearLayout.class);
    target.llDaijinquan = Utils.findRequiredViewAsType(source, R.id.ll_daijinquan, "field 'llDaijinquan'", LinearLayout.class);
    target.llRedpaper = Utils.findRequiredViewAsType(source, R.id.ll_redpaper, "field 'llRedpaper'", LinearLayout.class);
    // The custom switch view needs the same match: the sv_counter view must be a ShSwitchView.
    target.svCounter = Utils.findRequiredViewAsType(source, R.id.sv_counter, "field 'svCounter'", ShSwitchView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field, so the views can still be cleared after
    // the binding has been marked as released.
    OrderPayActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to its views once it is unbound.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvTotalPrice = null;
    target.tvNoDiscountPrice = null;
    target.llNoDiscountPrice = null;
    target.tvDikouMoney = null;
    target.tvDaijinquan = null;
    target.tvRedpaper = null;
    target.tvFinalPrice = null;
    target.tvLeijizhe = null;
    target.tvFanxian = null;
    target.tvBean = null;
    target.tvSubmit = null;
    target.tvPrice = null;
    target.llCash = null;
    target.llDaijinquan = null;
    target.llRedpaper = null;
    target.svCounter = null;
    target.llBottom = null;
  }
}
