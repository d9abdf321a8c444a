/*
 * Connects an XubaoResultActivity to the views of its layout and later lets go of them. The
 * constructor looks up each view by id under a root view, casts it to the field's type and writes
 * it straight into the activity's field. unbind drops the activity and nulls those same fields.
 * The two lists must stay in step: a field bound in the constructor but not nulled in unbind keeps
 * its view reachable from the activity after unbinding.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.view.switchview.ShSwitchView;

/**
 * Holds the activity only between construction and unbind; a null target is how a repeated unbind
 * is detected.
 */
public class XubaoResultActivity_ViewBinding implements Unbinder {
  private XubaoResultActivity target;

  /**
   * Uses the window's decor view as the root, so every id below is searched across the whole
   * window, toolbar included. The activity's content view must already be in place when this runs,
   * or the required lookups fail.
   */
  public XubaoResultActivity_ViewBinding(XubaoResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. If an id is not found under source, or the view found is not of
   * the given class, the binding library throws IllegalStateException naming the quoted field. A
   * layout change that drops or retypes one of these views therefore fails here, at bind time,
   * rather than later as a null or cast error in the activity.
   */
  public XubaoResultActivity_ViewBinding(XubaoResultActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // logoImg is typed as a SimpleDraweeView, so the layout must hold a drawee view under this id;
    // a plain ImageView there fails the type check.
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", SimpleDraweeView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.ivNav = Utils.findRequiredViewAsType(source, R.id.iv_nav, "field 'ivNav'", ImageView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    target.tvIsCompany = Utils.findRequiredViewAsType(source, R.id.tv_is_company, "field 'tvIsCompany'", TextView.class);
    // svIsCompany is bound as the app's ShSwitchView, so the layout must use that class under this
    // id.
    target.svIsCompany = Utils.findRequiredViewAsType(source, R.id.sv_is_company, "field 'svIsCompany'", ShSwitchView.class);
    target.tvCarCode = Utils.findRequiredViewAsType(source, R.id.tv_car_code, "field 'tvCarCode'", TextView.class);
    target.tvCarQrCode = Utils.findRequiredViewAsType(source, R.id.tv_car_qr_code, "field 'tvCarQrCode'", TextView.class);
    target.tvRegistTime = Utils.findRequiredViewAsType(source, R.id.tv_regist_time, "field 'tvRegistTime'", TextView.class);
    // The EditText fields are bound like the rest; binding only stores the views and does not read
    // or change their text.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPpCode = Utils.findRequiredViewAsType(source, R.id.et_pp_code, "field 'etPpCode'", EditText.class);
    target.etFdCode = Utils.findRequiredViewAsType(source, R.id.et_fd_code, "field 'etFdCode'", EditText.class);
    target.etIdCode = Utils.findRequiredViewAsType(source, R.id.et_id_code, "field 'etIdCode'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvEmployeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tvEmployeeTitle'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.ivZiti = Utils.findRequiredViewAsType(source, R.id.iv_ziti, "field 'ivZiti'", ImageView.class);
    target.llZiti = Utils.findRequiredViewAsType(source, R.id.ll_ziti, "field 'llZiti'", LinearLayout.class);
    target.ivKuaidi = Utils.findRequiredViewAsType(source, R.id.iv_kuaidi, "field 'ivKuaidi'", ImageView.class);
    target.llKuaidi = Utils.findRequiredViewAsType(source, R.id.ll_kuaidi, "field 'llKuaidi'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.llOrderCode = Utils.findRequiredViewAsType(source, R.id.ll_order_code, "field 'llOrderCode'", LinearLayout.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.ivRequireRight = Utils.findRequiredViewAsType(source, R.id.iv_require_right, "field 'ivRequireRight'", ImageView.class);
    target.llStoreDuringtime = Utils.findRequiredViewAsType(source, R.id.ll_store_duringtime, "field 'llStoreDuringtime'", LinearLayout.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
    target.tvInvoiceDescription = Utils.findRequiredViewAsType(source, R.id.tv_invoice_description, "field 'tvInvoiceDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing the views. A second call to
    // unbind then finds null and throws instead of nulling the fields of an activity it no longer
    // owns.
    XubaoResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor filled is set back to null here, so the activity stops
    // referencing its views; activity code that reads these fields after unbind gets null.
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
    target.tvIsCompany = null;
    target.svIsCompany = null;
    target.tvCarCode = null;
    target.tvCarQrCode = null;
    target.tvRegistTime = null;
    target.etName = null;
    target.etPpCode = null;
    target.etFdCode = null;
    target.etIdCode = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvEmployeeTitle = null;
    target.tvEmployee = null;
    target.ivZiti = null;
    target.llZiti = null;
    target.ivKuaidi = null;
    target.llKuaidi = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvOrderCode = null;
    target.llOrderCode = null;
    target.tvRequire = null;
    target.ivRequireRight = null;
    target.llStoreDuringtime = null;
    target.btSubmit = null;
    target.tvInvoiceDescription = null;
  }
}
