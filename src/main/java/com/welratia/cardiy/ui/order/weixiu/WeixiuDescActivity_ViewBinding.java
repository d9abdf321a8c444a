/*
 * Copies views from a layout into the view fields of WeixiuDescActivity, and clears them again.
 * The two-argument constructor finds each view by id under the source view with a required, typed
 * lookup and stores it in the matching field of the target. unbind reverses this: it sets every
 * one of those fields back to null and drops its own link to the activity. Construction has to
 * happen after the layout is inflated, and unbind can run only once per binding object, because a
 * second call throws.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

/**
 * Implements Unbinder, so the owner can keep this object as an Unbinder and call unbind when the
 * views should be released.
 */
public class WeixiuDescActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled, and stays set until unbind. Null here means the
   * bindings were already cleared, which is the condition unbind checks first.
   */
  private WeixiuDescActivity target;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the window are found.
   * The activity's content view must already be set, or every lookup below fails.
   */
  public WeixiuDescActivity_ViewBinding(WeixiuDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills each field in order. A missing id or a view of another class makes the Butterknife
   * lookup throw, naming the field from the given description, so the constructor stops partway
   * with the later fields left unset.
   */
  public WeixiuDescActivity_ViewBinding(WeixiuDescActivity target, View source) {
    this.target = target;

    // The toolbar fields come first, so the layout must include ids such as toolbar_left and
    // toolbar_title as well as the screen-specific views further down.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The logo is looked up as a SimpleDraweeView, so the view with id logo_img must be that
    // Fresco class or a subclass of it.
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
    target.llStoreDuringtime = Utils.findRequiredViewAsType(source, R.id.ll_store_duringtime, "field 'llStoreDuringtime'", LinearLayout.class);
    // The submit button is the last lookup, so it is set only if every earlier view was found.
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before the check so the fields below can still be cleared
    // after the member is nulled.
    WeixiuDescActivity target = this.target;
    // A second unbind finds the member already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbind, and any later use of
    // these fields in the activity throws NullPointerException.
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
    target.llStoreDuringtime = null;
    target.btSubmit = null;
  }
}
