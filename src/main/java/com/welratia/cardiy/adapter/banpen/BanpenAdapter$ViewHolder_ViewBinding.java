/*
 * Fills and clears the eleven view fields of a BanpenAdapter.ViewHolder: the select icon, the
 * name, the price labels, the type buttons, the container layouts and the two badges.
 * ButterKnife.bind in the holder's constructor creates this binder. The constructor looks every
 * view up by id and type under the row root. unbind sets them all back to null, along with its own
 * reference to the holder.
 */
package com.welratia.cardiy.adapter.banpen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class BanpenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BanpenAdapter.ViewHolder target;

  /**
   * A missing id, or a view of another class, makes the lookup throw, so the row layout must
   * contain all eleven views.
   */
  public BanpenAdapter$ViewHolder_ViewBinding(BanpenAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
    target.tvIsSpecial = Utils.findRequiredViewAsType(source, R.id.tv_is_special, "field 'tvIsSpecial'", TextView.class);
    target.tvIsSeckill = Utils.findRequiredViewAsType(source, R.id.tv_is_seckill, "field 'tvIsSeckill'", TextView.class);
  }

  @Override
  public void unbind() {
    BanpenAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.tvName = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.llType = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.llChange = null;
    target.llBase = null;
    target.tvIsSpecial = null;
    target.tvIsSeckill = null;
  }
}
