/*
 * Connects OrderAdapter.ViewHolder's fields to the views inside one item_order row, and
 * ButterKnife.bind in the holder's constructor finds and uses it. The constructor looks up each
 * view by id in the row and assigns it to the holder. unbind clears those fields and the stored
 * target, so the holder no longer references the row's views.
 */
package com.welratia.cardiy.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderAdapter.ViewHolder target;

  public OrderAdapter$ViewHolder_ViewBinding(OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type,
    // and the quoted field name appears in that error message.
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvCustomInfo = Utils.findRequiredViewAsType(source, R.id.tv_custom_info, "field 'tvCustomInfo'", TextView.class);
    target.llATime = Utils.findRequiredViewAsType(source, R.id.ll_a_time, "field 'llATime'", LinearLayout.class);
    target.tvATime = Utils.findRequiredViewAsType(source, R.id.tv_a_time, "field 'tvATime'", TextView.class);
    target.tvCarCode = Utils.findRequiredViewAsType(source, R.id.tv_car_code, "field 'tvCarCode'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvEmployeeName = Utils.findRequiredViewAsType(source, R.id.tv_employee_name, "field 'tvEmployeeName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderId = null;
    target.tvState = null;
    target.ivType = null;
    target.tvCustomInfo = null;
    target.llATime = null;
    target.tvATime = null;
    target.tvCarCode = null;
    target.tvTime = null;
    target.tvEmployeeName = null;
    target.tvPrice = null;
  }
}
