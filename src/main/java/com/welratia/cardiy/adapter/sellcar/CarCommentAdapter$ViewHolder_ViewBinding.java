/*
 * Connects a CarCommentAdapter row holder to the twelve views of its item layout. It looks each
 * view up by id inside the row view and casts it to the field's type, so the holder reaches them
 * without searching again on every bind. The constructor and unbind work as a pair: the
 * constructor fills every field, and unbind nulls every field and drops the holder reference.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.w4lle.library.NineGridlayout;

public class CarCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarCommentAdapter.ViewHolder target;

  /**
   * Runs on the main thread. Each lookup throws an exception naming the field when the id is
   * absent or the view has another type, so a layout mismatch shows up on the first row inflated.
   */
  @UiThread
  public CarCommentAdapter$ViewHolder_ViewBinding(CarCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.sv_avatar, "field 'svAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvYouhao = Utils.findRequiredViewAsType(source, R.id.tv_youhao, "field 'tvYouhao'", TextView.class);
    target.tvBuyCity = Utils.findRequiredViewAsType(source, R.id.tv_buy_city, "field 'tvBuyCity'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ngImage = Utils.findRequiredViewAsType(source, R.id.ng_image, "field 'ngImage'", NineGridlayout.class);
    target.tvViewNum = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tvViewNum'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvZanNum2 = Utils.findRequiredViewAsType(source, R.id.tv_zan_num2, "field 'tvZanNum2'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CarCommentAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a repeated call throw. Nulling the fields stops the
    // holder from keeping the row's views reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svAvatar = null;
    target.tvName = null;
    target.tvCarInfo = null;
    target.tvPrice = null;
    target.tvYouhao = null;
    target.tvBuyCity = null;
    target.llContent = null;
    target.ngImage = null;
    target.tvViewNum = null;
    target.ivZan = null;
    target.tvZanNum2 = null;
    target.tvTime = null;
  }
}
