/*
 * Binds each view field of a TireDescActivity to the view with the matching id in a layout tree,
 * and later clears those fields. The constructors look up every view by resource id through
 * ButterKnife's Utils helpers and write each one straight onto the target's package-visible
 * fields. The activity's content must already be in place when a binding is built. unbind releases
 * the target and nulls every field it set, and each binding object can be unbound only once.
 */
package com.welratia.cardiy.ui.order.tire;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class TireDescActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TireDescActivity target;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the window's
   * content. The activity must have set its content view before this runs, or the required lookups
   * below throw.
   */
  public TireDescActivity_ViewBinding(TireDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: findRequiredViewAsType throws when the id is absent from
   * source, and the quoted field name goes into that error message. It also casts to the given
   * class, so removing or retyping any of these views in the layout fails at bind time instead of
   * as a later null pointer. Assignment order does not matter, because no lookup depends on
   * another.
   */
  public TireDescActivity_ViewBinding(TireDescActivity target, View source) {
    this.target = target;

    // The first five lookups cover the toolbar: its back icon, title, right-side text and image,
    // and the Toolbar itself.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The store card: logo image, store name, content and address text, a navigation icon and the
    // row that holds them.
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", SimpleDraweeView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.ivNav = Utils.findRequiredViewAsType(source, R.id.iv_nav, "field 'ivNav'", ImageView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    target.tvCarCode = Utils.findRequiredViewAsType(source, R.id.tv_car_code, "field 'tvCarCode'", TextView.class);
    // Two parallel option groups follow, ending in clWheelAlignment and clDynamicBalance. Each has
    // a select icon, an image, a name, a Guideline, a price and an old price, so a change to one
    // group's layout usually needs the same change in the other.
    target.ivWaSelect = Utils.findRequiredViewAsType(source, R.id.iv_wa_select, "field 'ivWaSelect'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.tvWaName = Utils.findRequiredViewAsType(source, R.id.tv_wa_name, "field 'tvWaName'", TextView.class);
    target.guideline4 = Utils.findRequiredViewAsType(source, R.id.guideline4, "field 'guideline4'", Guideline.class);
    target.tvWaPrice = Utils.findRequiredViewAsType(source, R.id.tv_wa_price, "field 'tvWaPrice'", TextView.class);
    target.tvWaOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_wa_old_price, "field 'tvWaOldPrice'", TextView.class);
    target.clWheelAlignment = Utils.findRequiredViewAsType(source, R.id.cl_wheel_alignment, "field 'clWheelAlignment'", ConstraintLayout.class);
    target.ivDbSelect = Utils.findRequiredViewAsType(source, R.id.iv_db_select, "field 'ivDbSelect'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.tvDbName = Utils.findRequiredViewAsType(source, R.id.tv_db_name, "field 'tvDbName'", TextView.class);
    target.guideline5 = Utils.findRequiredViewAsType(source, R.id.guideline5, "field 'guideline5'", Guideline.class);
    target.tvDbPrice = Utils.findRequiredViewAsType(source, R.id.tv_db_price, "field 'tvDbPrice'", TextView.class);
    target.tvDbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_db_old_price, "field 'tvDbOldPrice'", TextView.class);
    target.clDynamicBalance = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_balance, "field 'clDynamicBalance'", ConstraintLayout.class);
    // Contact, time, employee, order code, requirement and invoice rows, followed by the bottom
    // price bar and the submit button.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvSTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_s_time_title, "field 'tvSTimeTitle'", TextView.class);
    target.tvSTime = Utils.findRequiredViewAsType(source, R.id.tv_s_time, "field 'tvSTime'", TextView.class);
    target.llSTime = Utils.findRequiredViewAsType(source, R.id.ll_s_time, "field 'llSTime'", LinearLayout.class);
    target.tvATimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_a_time_title, "field 'tvATimeTitle'", TextView.class);
    target.tvATime = Utils.findRequiredViewAsType(source, R.id.tv_a_time, "field 'tvATime'", TextView.class);
    target.ivATimeRight = Utils.findRequiredViewAsType(source, R.id.iv_a_time_right, "field 'ivATimeRight'", ImageView.class);
    target.llATime = Utils.findRequiredViewAsType(source, R.id.ll_a_time, "field 'llATime'", LinearLayout.class);
    target.tvEmployeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tvEmployeeTitle'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.llOrderCode = Utils.findRequiredViewAsType(source, R.id.ll_order_code, "field 'llOrderCode'", LinearLayout.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.ivRequireRight = Utils.findRequiredViewAsType(source, R.id.iv_require_right, "field 'ivRequireRight'", ImageView.class);
    target.tvInvoiceDescription = Utils.findRequiredViewAsType(source, R.id.tv_invoice_description, "field 'tvInvoiceDescription'", TextView.class);
    target.llStoreDuringtime = Utils.findRequiredViewAsType(source, R.id.ll_store_duringtime, "field 'llStoreDuringtime'", LinearLayout.class);
    target.tvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_price, "field 'tvBottomPrice'", TextView.class);
    target.tvBottomDetail = Utils.findRequiredViewAsType(source, R.id.tv_bottom_detail, "field 'tvBottomDetail'", TextView.class);
    target.llBottomDetail = Utils.findRequiredViewAsType(source, R.id.ll_bottom_detail, "field 'llBottomDetail'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // findRequiredView does no cast, so vBase stays a plain View and any view type at that id is
    // accepted.
    target.vBase = Utils.findRequiredView(source, R.id.v_base, "field 'vBase'");
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the activity.
    TireDescActivity target = this.target;
    // A second unbind finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is
    // released. After this, code in the activity that touches these fields gets null.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.logoImg = null;
    target.tvStoreName = null;
    target.contentText = null;
    target.addressText = null;
    target.ivNav = null;
    target.llStore = null;
    target.tvTopDesc = null;
    target.tvCarCode = null;
    target.ivWaSelect = null;
    target.imageView4 = null;
    target.tvWaName = null;
    target.guideline4 = null;
    target.tvWaPrice = null;
    target.tvWaOldPrice = null;
    target.clWheelAlignment = null;
    target.ivDbSelect = null;
    target.imageView5 = null;
    target.tvDbName = null;
    target.guideline5 = null;
    target.tvDbPrice = null;
    target.tvDbOldPrice = null;
    target.clDynamicBalance = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvSTimeTitle = null;
    target.tvSTime = null;
    target.llSTime = null;
    target.tvATimeTitle = null;
    target.tvATime = null;
    target.ivATimeRight = null;
    target.llATime = null;
    target.tvEmployeeTitle = null;
    target.tvEmployee = null;
    target.ivPhone = null;
    target.ivRight = null;
    target.llEmployee = null;
    target.tvOrderCode = null;
    target.llOrderCode = null;
    target.tvRequire = null;
    target.ivRequireRight = null;
    target.tvInvoiceDescription = null;
    target.llStoreDuringtime = null;
    target.tvBottomPrice = null;
    target.tvBottomDetail = null;
    target.llBottomDetail = null;
    target.tvSubmit = null;
    target.vBase = null;
  }
}
