/*
 * Extends the base list binding with the fragment's RecyclerView. The superclass binds the shared
 * list fields first, and unbind clears listView before delegating so the base fields are released
 * too.
 */
package com.welratia.cardiy.ui.notify;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;

public class NotifyFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private NotifyFragment target;

  public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotifyFragment target = this.target;
    // The guard makes a second unbind throw before the superclass is asked to unbind again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
