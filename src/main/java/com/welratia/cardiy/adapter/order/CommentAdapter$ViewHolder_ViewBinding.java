/*
 * Binds the eleven view fields of the comment row's holder to views found under a row's root, and
 * later clears them again. The constructor looks up each field by its id in the source view and
 * casts it to the field's declared type. unbind sets the same fields back to null, and it can do
 * so only once. The holder is kept in a field so that unbind can reach it, and clearing that field
 * marks the binding as spent.
 */
package com.welratia.cardiy.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.w4lle.library.NineGridlayout;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception when the id is missing from the source view or the view has
    // another type, and the quoted field name appears in that message.
    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.sv_avatar, "field 'svAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvSheng = Utils.findRequiredViewAsType(source, R.id.tv_sheng, "field 'tvSheng'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ngImage = Utils.findRequiredViewAsType(source, R.id.ng_image, "field 'ngImage'", NineGridlayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    target.tvViewNum = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tvViewNum'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvZanNum2 = Utils.findRequiredViewAsType(source, R.id.tv_zan_num2, "field 'tvZanNum2'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    // A second call finds the target already cleared and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svAvatar = null;
    target.tvName = null;
    target.tvCarInfo = null;
    target.tvSheng = null;
    target.tvContent = null;
    target.ngImage = null;
    target.tvTime = null;
    target.tvOrderType = null;
    target.tvViewNum = null;
    target.ivZan = null;
    target.tvZanNum2 = null;
  }
}
