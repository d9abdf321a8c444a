/*
 * Binds GoodsQAFragment's listView on top of the bindings made by BaseListFragment_ViewBinding,
 * and clears that field before the superclass clears its own fields.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;

public class GoodsQAFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private GoodsQAFragment target;

  public GoodsQAFragment_ViewBinding(GoodsQAFragment target, View source) {
    super(target, source);
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoodsQAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // Clears the superclass bindings after this class has cleared its own field.
    super.unbind();
  }
}
