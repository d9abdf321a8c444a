/*
 * Looks up each bound view of SosDescActivity under a root view, assigns it to the matching field,
 * and clears those fields again in unbind. The one-argument constructor uses the activity's window
 * decor view as the root. Each lookup goes through findRequiredViewAsType with a field description
 * used in its error message. unbind can run only once: it nulls its own target first, so a second
 * call throws IllegalStateException.
 */
package com.welratia.cardiy.ui.order.sos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

/**
 * Implements Unbinder, whose unbind reverses every field assignment made by the two-argument
 * constructor.
 */
public class SosDescActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as the marker that bindings were
   * already cleared.
   */
  private SosDescActivity target;

  /**
   * The decor view holds the content set by the activity's layout, so this must run after the
   * layout is in place or the required lookups fail.
   */
  @UiThread
  public SosDescActivity_ViewBinding(SosDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every listed id is required: a missing view or one of the wrong class makes
   * findRequiredViewAsType throw, and the message names the field from the description string.
   */
  @UiThread
  public SosDescActivity_ViewBinding(SosDescActivity target, View source) {
    this.target = target;

    // Assignments follow the field order of the activity; toolbar views come first, then the store
    // card, contact rows, time rows and bottom bar.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", SimpleDraweeView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.ivNav = Utils.findRequiredViewAsType(source, R.id.iv_nav, "field 'ivNav'", ImageView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    target.tvCarCode = Utils.findRequiredViewAsType(source, R.id.tv_car_code, "field 'tvCarCode'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvEmployeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tvEmployeeTitle'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.ivNow = Utils.findRequiredViewAsType(source, R.id.iv_now, "field 'ivNow'", ImageView.class);
    target.llNow = Utils.findRequiredViewAsType(source, R.id.ll_now, "field 'llNow'", LinearLayout.class);
    target.ivReserve = Utils.findRequiredViewAsType(source, R.id.iv_reserve, "field 'ivReserve'", ImageView.class);
    target.llReserve = Utils.findRequiredViewAsType(source, R.id.ll_reserve, "field 'llReserve'", LinearLayout.class);
    target.tvATimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_a_time_title, "field 'tvATimeTitle'", TextView.class);
    target.tvATime = Utils.findRequiredViewAsType(source, R.id.tv_a_time, "field 'tvATime'", TextView.class);
    target.ivATimeRight = Utils.findRequiredViewAsType(source, R.id.iv_a_time_right, "field 'ivATimeRight'", ImageView.class);
    target.llATime = Utils.findRequiredViewAsType(source, R.id.ll_a_time, "field 'llATime'", LinearLayout.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing after the field itself is set to
    // null.
    SosDescActivity target = this.target;
    // A repeated unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; activity code that touches
    // these fields after unbind sees null.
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
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvEmployeeTitle = null;
    target.tvEmployee = null;
    target.llEmployee = null;
    target.ivNow = null;
    target.llNow = null;
    target.ivReserve = null;
    target.llReserve = null;
    target.tvATimeTitle = null;
    target.tvATime = null;
    target.ivATimeRight = null;
    target.llATime = null;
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
  }
}
