/*
 * Binds each widget field of an ItemAdapter.ViewHolder to its view inside a row, and clears those
 * fields again later. The constructor looks up thirteen views by resource id under the given
 * source view and assigns them, throwing if any is missing or of the wrong class. unbind nulls the
 * same thirteen fields and drops its holder reference, so each binding can be unbound once.
 */
package com.welratia.cardiy.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.welratia.cardiy.R;

public class ItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private ItemAdapter.ViewHolder target;

  public ItemAdapter$ViewHolder_ViewBinding(ItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the source view's hierarchy by id and casts the result to the given
    // class. The quoted field description goes into the exception message when the view is absent
    // or has another type.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivTire = Utils.findRequiredViewAsType(source, R.id.iv_tire, "field 'ivTire'", ImageView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", FlexboxLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tvPriceOrigin'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
    target.tvIsSpecial = Utils.findRequiredViewAsType(source, R.id.tv_is_special, "field 'tvIsSpecial'", TextView.class);
    target.tvIsSeckill = Utils.findRequiredViewAsType(source, R.id.tv_is_seckill, "field 'tvIsSeckill'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the holder to a local and clears this.target before nulling the views, so a second
    // call finds null and throws IllegalStateException instead of running again.
    ItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.ivTire = null;
    target.llSelect = null;
    target.tvName = null;
    target.flTag = null;
    target.tvPrice = null;
    target.tvPriceOrigin = null;
    target.tvNum = null;
    target.llDetail = null;
    target.ivRight = null;
    target.llBase = null;
    target.tvIsSpecial = null;
    target.tvIsSeckill = null;
  }
}
