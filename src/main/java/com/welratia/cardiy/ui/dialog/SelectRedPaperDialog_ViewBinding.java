/*
 * Fills SelectRedPaperDialog's three bound view fields from the inflated view, and empties them
 * again on unbind. Utils.findRequiredViewAsType looks up each id in source and casts the view to
 * the field's type, throwing an exception that names the quoted field if the view is missing or of
 * another type.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class SelectRedPaperDialog_ViewBinding implements Unbinder {
  private SelectRedPaperDialog target;

  @UiThread
  public SelectRedPaperDialog_ViewBinding(SelectRedPaperDialog target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRedPaperDialog target = this.target;
    // Drops target before clearing, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSubmit = null;
    target.listView = null;
  }
}
