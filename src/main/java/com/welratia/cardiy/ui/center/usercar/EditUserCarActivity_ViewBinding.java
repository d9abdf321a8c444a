/*
 * Binds the activity's views: the constructor looks up each view id in a root view and assigns it,
 * cast to the declared type, to the matching package-visible field of the activity. unbind later
 * clears every one of those fields. Fields must be bound before the activity's listeners use them.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.switchview.ShSwitchView;

public class EditUserCarActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EditUserCarActivity target;

  public EditUserCarActivity_ViewBinding(EditUserCarActivity target) {
    // Searching from the window's decor view covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserCarActivity_ViewBinding(EditUserCarActivity target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field name is used in the exception thrown when a view
    // is missing or has the wrong type.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCarcode = Utils.findRequiredViewAsType(source, R.id.et_carcode, "field 'etCarcode'", EditText.class);
    target.etCarQrCode = Utils.findRequiredViewAsType(source, R.id.et_car_qr_code, "field 'etCarQrCode'", TextView.class);
    target.tvRegistTime = Utils.findRequiredViewAsType(source, R.id.tv_regist_time, "field 'tvRegistTime'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPpCode = Utils.findRequiredViewAsType(source, R.id.et_pp_code, "field 'etPpCode'", EditText.class);
    target.etFdCode = Utils.findRequiredViewAsType(source, R.id.et_fd_code, "field 'etFdCode'", EditText.class);
    target.etIdCode = Utils.findRequiredViewAsType(source, R.id.et_id_code, "field 'etIdCode'", EditText.class);
    target.tvCheckRecTime = Utils.findRequiredViewAsType(source, R.id.tv_check_rec_time, "field 'tvCheckRecTime'", TextView.class);
    target.tvInsRecTime = Utils.findRequiredViewAsType(source, R.id.tv_ins_rec_time, "field 'tvInsRecTime'", TextView.class);
    target.etXubao = Utils.findRequiredViewAsType(source, R.id.et_xubao, "field 'etXubao'", TextView.class);
    target.tvIsCompany = Utils.findRequiredViewAsType(source, R.id.tv_is_company, "field 'tvIsCompany'", TextView.class);
    target.svIsCompany = Utils.findRequiredViewAsType(source, R.id.sv_is_company, "field 'svIsCompany'", ShSwitchView.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
  }

  @Override
  public void unbind() {
    EditUserCarActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields removes the activity's references to its views; any use of them after
    // this point meets null.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.etCarcode = null;
    target.etCarQrCode = null;
    target.tvRegistTime = null;
    target.tvCarType = null;
    target.etName = null;
    target.etPpCode = null;
    target.etFdCode = null;
    target.etIdCode = null;
    target.tvCheckRecTime = null;
    target.tvInsRecTime = null;
    target.etXubao = null;
    target.tvIsCompany = null;
    target.svIsCompany = null;
    target.keyboardView = null;
  }
}
