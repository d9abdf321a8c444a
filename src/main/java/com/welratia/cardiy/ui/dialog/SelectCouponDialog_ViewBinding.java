/*
 * Looks up SelectCouponDialog's cancel, submit and hint TextViews and its cash EditText by id in
 * the source view, typed as each field expects, and assigns them to the dialog; unbind later
 * detaches them.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class SelectCouponDialog_ViewBinding implements Unbinder {
  private SelectCouponDialog target;

  public SelectCouponDialog_ViewBinding(SelectCouponDialog target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.etCash = Utils.findRequiredViewAsType(source, R.id.et_cash, "field 'etCash'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  /**
   * Clears the stored target before the four fields, so a repeated call sees null and throws
   * IllegalStateException instead of unbinding twice.
   */
  @Override
  public void unbind() {
    SelectCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSubmit = null;
    target.etCash = null;
    target.tvHint = null;
  }
}
