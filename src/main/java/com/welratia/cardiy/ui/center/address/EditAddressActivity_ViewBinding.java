/*
 * Finds EditAddressActivity's toolbar views and form widgets by id and stores each in the matching
 * activity field; unbind sets them all back to null. The activity's click handling, setters and
 * response callbacks read these fields, so they only hold views between construction and unbind.
 * The binder drops its own reference to the activity on the first unbind, so a second call throws
 * instead of clearing the fields again.
 */
package com.welratia.cardiy.ui.center.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.switchview.ShSwitchView;

public class EditAddressActivity_ViewBinding implements Unbinder {
  private EditAddressActivity target;

  /**
   * The lookup starts from the window's decor view, so every id in the inflated
   * activity_edit_address layout can be found from there.
   */
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditAddressActivity_ViewBinding(EditAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or the view has the wrong class,
    // so renaming an id in the layout makes the screen fail when it opens.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    // The default switch must be the custom ShSwitchView; a stock switch under this id would fail
    // the type check.
    target.svIsDefault = Utils.findRequiredViewAsType(source, R.id.sv_is_default, "field 'svIsDefault'", ShSwitchView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after the stored reference is nulled, and that
    // null makes any second unbind throw.
    EditAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.etName = null;
    target.etPhone = null;
    target.tvAddress = null;
    target.etAddress = null;
    target.svIsDefault = null;
  }
}
