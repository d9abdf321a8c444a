/*
 * Binds listView of CarTypeIndexListFragment to the RecyclerView with id list_view under source. A
 * missing view or a wrong type throws. unbind nulls the field, and a second unbind throws.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class CarTypeIndexListFragment_ViewBinding implements Unbinder {
  private CarTypeIndexListFragment target;

  public CarTypeIndexListFragment_ViewBinding(CarTypeIndexListFragment target, View source) {
    this.target = target;

    // The view under list_view must be a RecyclerView or a subclass of it.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarTypeIndexListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
