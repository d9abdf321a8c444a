/*
 * Binds the seven view fields of the item row's holder. Each field is looked up by its id under
 * the row root and cast to its type. unbind later nulls these fields together with the stored
 * target, and it can run only once.
 */
package com.welratia.cardiy.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class ItemSimpleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemSimpleAdapter.ViewHolder target;

  public ItemSimpleAdapter$ViewHolder_ViewBinding(ItemSimpleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type, and the quoted field
    // name goes into the message.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tvPriceOrigin'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ItemSimpleAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already gone and throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.tvName = null;
    target.tvPriceOrigin = null;
    target.tvPrice = null;
    target.ivRight = null;
    target.llChange = null;
    target.llBase = null;
  }
}
