/*
 * Connects the enrollment screen's view fields to views in its layout and later releases them. The
 * constructor looks up each id under a root view, checks the view's type and stores it in the
 * matching activity field. unbind sets those fields back to null and may run only once.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class StoreApplyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  private StoreApplyActivity target;

  public StoreApplyActivity_ViewBinding(StoreApplyActivity target) {
    // With no root given, the activity window's decor view is searched, so the views are found
    // only once the layout has been set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public StoreApplyActivity_ViewBinding(StoreApplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another class. A layout change therefore fails at bind time rather than leaving a
    // null field.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etStorename = Utils.findRequiredViewAsType(source, R.id.et_storename, "field 'etStorename'", EditText.class);
    target.etBrand = Utils.findRequiredViewAsType(source, R.id.et_brand, "field 'etBrand'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etJob = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'etJob'", EditText.class);
    target.etContactsname = Utils.findRequiredViewAsType(source, R.id.et_contactsname, "field 'etContactsname'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    target.btVerify = Utils.findRequiredViewAsType(source, R.id.bt_verify, "field 'btVerify'", Button.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    StoreApplyActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above catches any later call.
    this.target = null;

    // Each bound field goes back to null, so code that uses a view after unbind fails at once with
    // a NullPointerException.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.etStorename = null;
    target.etBrand = null;
    target.etAddress = null;
    target.etJob = null;
    target.etContactsname = null;
    target.etPhone = null;
    target.etVerify = null;
    target.btVerify = null;
    target.btSubmit = null;
  }
}
