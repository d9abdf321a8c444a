/*
 * ButterKnife binding for SingleSelectDialog that finds the cancel text, submit text and wheel
 * views by id in the inflated layout and assigns them to the dialog. unbind() clears the three
 * fields. A missing id or wrong widget type fails when the binding is made.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.welratia.cardiy.R;

public class SingleSelectDialog_ViewBinding implements Unbinder {
  private SingleSelectDialog target;

  public SingleSelectDialog_ViewBinding(SingleSelectDialog target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", WheelView.class);
  }

  @Override
  public void unbind() {
    SingleSelectDialog target = this.target;
    // Clearing target first makes repeated unbind calls throw rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSubmit = null;
    target.wheelView = null;
  }
}
