/*
 * Binds the fragment's list view and empty view by id from the given root view. unbind clears both
 * fields and throws if it is called a second time.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class SelectAppointmentFragment_ViewBinding implements Unbinder {
  private SelectAppointmentFragment target;

  public SelectAppointmentFragment_ViewBinding(SelectAppointmentFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout without either id fails here at bind time.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectAppointmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llEmpty = null;
  }
}
