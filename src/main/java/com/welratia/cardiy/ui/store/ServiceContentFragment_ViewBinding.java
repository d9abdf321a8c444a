/*
 * Binds ServiceContentFragment's RecyclerView by id on top of the bindings done by
 * BaseListFragment_ViewBinding, and clears it again on unbind.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;

public class ServiceContentFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ServiceContentFragment target;

  public ServiceContentFragment_ViewBinding(ServiceContentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // The base bindings are cleared last; a second unbind throws before reaching them.
    super.unbind();
  }
}
