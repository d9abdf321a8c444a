/*
 * Fills the five bound views of SelectReserveTimeDialog from its inflated layout and clears them
 * on unbind. Each lookup casts to the declared type (TextView or WheelView). A missing id or a
 * wrong view type throws, and the message names the quoted field. After unbind the dialog's wheel
 * and button fields are null.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.welratia.cardiy.R;

public class SelectReserveTimeDialog_ViewBinding implements Unbinder {
  private SelectReserveTimeDialog target;

  @UiThread
  public SelectReserveTimeDialog_ViewBinding(SelectReserveTimeDialog target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.wheelView1 = Utils.findRequiredViewAsType(source, R.id.wheelView1, "field 'wheelView1'", WheelView.class);
    target.wheelView2 = Utils.findRequiredViewAsType(source, R.id.wheelView2, "field 'wheelView2'", WheelView.class);
    target.wheelView3 = Utils.findRequiredViewAsType(source, R.id.wheelView3, "field 'wheelView3'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReserveTimeDialog target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSubmit = null;
    target.wheelView1 = null;
    target.wheelView2 = null;
    target.wheelView3 = null;
  }
}
