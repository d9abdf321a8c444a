/*
 * Fills and clears the name label, delete icon and price label of a
 * GwcBanpenGoodsAdapter.ViewHolder. ButterKnife.bind in the holder creates this binder, which
 * looks each view up by id under the row root.
 */
package com.welratia.cardiy.adapter.banpen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class GwcBanpenGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GwcBanpenGoodsAdapter.ViewHolder target;

  public GwcBanpenGoodsAdapter$ViewHolder_ViewBinding(GwcBanpenGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GwcBanpenGoodsAdapter.ViewHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivDelete = null;
    target.tvPrice = null;
  }
}
