/*
 * ButterKnife binding for UnbindReasonDialog that finds the list view and the cancel and submit
 * buttons by id and assigns them to the dialog. unbind() clears the three fields. A missing id or
 * wrong widget type fails when the binding is made.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class UnbindReasonDialog_ViewBinding implements Unbinder {
  private UnbindReasonDialog target;

  public UnbindReasonDialog_ViewBinding(UnbindReasonDialog target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    UnbindReasonDialog target = this.target;
    // Clearing target first makes repeated unbind calls throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.btnCancel = null;
    target.btnSubmit = null;
  }
}
