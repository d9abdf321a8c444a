/*
 * Binds the views of the coupon pay layout into the fields of a CouponPayActivity, and clears them
 * again later. The constructor looks up each view by resource id under a root view and stores it
 * in the matching activity field. unbind reverses this by nulling the same fields. Every lookup is
 * required, so the layout must hold all these ids, and unbind may run only once per instance.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.switchview.ShSwitchView;

public class CouponPayActivity_ViewBinding implements Unbinder {
  private CouponPayActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public CouponPayActivity_ViewBinding(CouponPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws if no view with that id exists under source, or if the view is not of
   * the requested class. The quoted string names the field in that error. Binding stops at the
   * first failure, so later fields stay unset.
   */
  public CouponPayActivity_ViewBinding(CouponPayActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvEmployeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tvEmployeeTitle'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.llStoreDuringtime = Utils.findRequiredViewAsType(source, R.id.ll_store_duringtime, "field 'llStoreDuringtime'", LinearLayout.class);
    // svCounter is bound as the project's ShSwitchView, so the layout's sv_counter element must be
    // that class for the typed lookup to succeed.
    target.svCounter = Utils.findRequiredViewAsType(source, R.id.sv_counter, "field 'svCounter'", ShSwitchView.class);
    target.tvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_price, "field 'tvBottomPrice'", TextView.class);
    target.tvBottomDetail = Utils.findRequiredViewAsType(source, R.id.tv_bottom_detail, "field 'tvBottomDetail'", TextView.class);
    target.llBottomDetail = Utils.findRequiredViewAsType(source, R.id.ll_bottom_detail, "field 'llBottomDetail'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponPayActivity target = this.target;
    // A second unbind call finds target already null and fails here instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views; any later read of these fields returns null.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvBalance = null;
    target.tvMoney = null;
    target.tvRange = null;
    target.tvDiscount = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvEmployeeTitle = null;
    target.tvEmployee = null;
    target.llEmployee = null;
    target.llStoreDuringtime = null;
    target.svCounter = null;
    target.tvBottomPrice = null;
    target.tvBottomDetail = null;
    target.llBottomDetail = null;
    target.tvSubmit = null;
  }
}
