/*
 * Wires the ten views that SelectTireGoodsDialog binds: logo, price texts, code, controls and the
 * limit hint. Each id is looked up in source and cast to the field's declared type, Fresco's
 * SimpleDraweeView for the logo. unbind clears the same ten fields.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class SelectTireGoodsDialog_ViewBinding implements Unbinder {
  private SelectTireGoodsDialog target;

  @UiThread
  public SelectTireGoodsDialog_ViewBinding(SelectTireGoodsDialog target, View source) {
    this.target = target;

    // The lookups run in this order. The first missing or mistyped view throws out of the
    // constructor, so the fields after it stay unassigned.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
    target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvLimitHint = Utils.findRequiredViewAsType(source, R.id.tv_limit_hint, "field 'tvLimitHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTireGoodsDialog target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled. The views themselves are left untouched.
    target.ivLogo = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvCode = null;
    target.ivCancel = null;
    target.btSubmit = null;
    target.tvLess = null;
    target.tvNum = null;
    target.tvMore = null;
    target.tvLimitHint = null;
  }
}
