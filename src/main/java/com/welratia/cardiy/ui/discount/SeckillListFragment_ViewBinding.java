/*
 * Binds SeckillListFragment's listView and llEmpty from the inflated view after the base binding
 * has run, and nulls them again on unbind. findRequiredViewAsType fails if either id is missing
 * from the layout or has another view type. unbind works once per binding; a second call throws
 * IllegalStateException.
 */
package com.welratia.cardiy.ui.discount;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;

public class SeckillListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private SeckillListFragment target;

  public SeckillListFragment_ViewBinding(SeckillListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeckillListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llEmpty = null;

    super.unbind();
  }
}
