/*
 * Looks up each view of the BanPenDescActivity screen by resource id and stores it in the
 * activity's matching field, then clears those fields again on unbind. One constructor binds
 * against a given root view; the shorter one uses the activity window's decor view as that root.
 * unbind releases the activity and nulls every field that binding set. Binding must happen after
 * the activity's layout is in place, because every lookup is required and a missing or wrongly
 * typed view fails at once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class BanPenDescActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null once unbind has run, which is how a second unbind call is
   * detected.
   */
  private BanPenDescActivity target;

  /**
   * Binds against the window's decor view, so it finds the views only if the content view was
   * already set; calling it earlier makes the first required lookup fail.
   */
  @UiThread
  public BanPenDescActivity_ViewBinding(BanPenDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: ButterKnife throws an IllegalStateException naming the quoted field
   * if the id is absent under source or the view is not of the given class, so layout and field
   * types must agree.
   */
  @UiThread
  public BanPenDescActivity_ViewBinding(BanPenDescActivity target, View source) {
    this.target = target;

    // Fields are assigned directly from this class, so each target field in the activity must stay
    // non-private.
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
    target.tvSTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_s_time_title, "field 'tvSTimeTitle'", TextView.class);
    target.tvSTime = Utils.findRequiredViewAsType(source, R.id.tv_s_time, "field 'tvSTime'", TextView.class);
    target.llSTime = Utils.findRequiredViewAsType(source, R.id.ll_s_time, "field 'llSTime'", LinearLayout.class);
    target.tvATimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_a_time_title, "field 'tvATimeTitle'", TextView.class);
    target.tvATime = Utils.findRequiredViewAsType(source, R.id.tv_a_time, "field 'tvATime'", TextView.class);
    target.llATime = Utils.findRequiredViewAsType(source, R.id.ll_a_time, "field 'llATime'", LinearLayout.class);
    target.tvEmployeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tvEmployeeTitle'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.ivRequireRight = Utils.findRequiredViewAsType(source, R.id.iv_require_right, "field 'ivRequireRight'", ImageView.class);
    target.llStoreDuringtime = Utils.findRequiredViewAsType(source, R.id.ll_store_duringtime, "field 'llStoreDuringtime'", LinearLayout.class);
    target.tvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_price, "field 'tvBottomPrice'", TextView.class);
    target.tvBottomDetail = Utils.findRequiredViewAsType(source, R.id.tv_bottom_detail, "field 'tvBottomDetail'", TextView.class);
    target.llBottomDetail = Utils.findRequiredViewAsType(source, R.id.ll_bottom_detail, "field 'llBottomDetail'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // vBase is looked up without a type check, so any View carrying this id satisfies it.
    target.vBase = Utils.findRequiredView(source, R.id.v_base, "field 'vBase'");
    target.ivATimeRight = Utils.findRequiredViewAsType(source, R.id.iv_a_time_right, "field 'ivATimeRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BanPenDescActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so this binding no longer holds the activity.
    this.target = null;

    // Nulling the view fields lets the activity drop its view references; code touching these
    // fields after unbind sees null.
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
    target.tvSTimeTitle = null;
    target.tvSTime = null;
    target.llSTime = null;
    target.tvATimeTitle = null;
    target.tvATime = null;
    target.llATime = null;
    target.tvEmployeeTitle = null;
    target.tvEmployee = null;
    target.ivPhone = null;
    target.ivRight = null;
    target.llEmployee = null;
    target.tvRequire = null;
    target.ivRequireRight = null;
    target.llStoreDuringtime = null;
    target.tvBottomPrice = null;
    target.tvBottomDetail = null;
    target.llBottomDetail = null;
    target.tvSubmit = null;
    target.vBase = null;
    target.ivATimeRight = null;
  }
}
