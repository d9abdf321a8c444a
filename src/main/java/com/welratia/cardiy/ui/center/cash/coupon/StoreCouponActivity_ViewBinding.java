/*
 * Binds the views of the store coupon layout into a StoreCouponActivity, on top of the bindings
 * made by its base list activity's binding, and clears them again. The constructor lets the
 * superclass bind first, then looks up this class's views under the same root. unbind clears this
 * class's fields first and hands over to the superclass last, so each instance binds once and may
 * unbind once.
 */
package com.welratia.cardiy.ui.center.cash.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;

public class StoreCouponActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * Kept apart from the superclass's own reference and typed as the subclass so its extra fields
   * can be reached; null means this level has already unbound.
   */
  private StoreCouponActivity target;

  public StoreCouponActivity_ViewBinding(StoreCouponActivity target) {
    // The decor view is the lookup root, so the activity's content view must be in place before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public StoreCouponActivity_ViewBinding(StoreCouponActivity target, View source) {
    // Runs first, so the base class's bindings exist before any field here is set.
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing under source or the view has another class, and the
    // quoted text names the field in that error. listView must be a RecyclerView for the adapter
    // setup in initData.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBaoyang = Utils.findRequiredViewAsType(source, R.id.iv_baoyang, "field 'ivBaoyang'", ImageView.class);
    target.tvBaoyang = Utils.findRequiredViewAsType(source, R.id.tv_baoyang, "field 'tvBaoyang'", TextView.class);
    target.llBaoyang = Utils.findRequiredViewAsType(source, R.id.ll_baoyang, "field 'llBaoyang'", LinearLayout.class);
    target.ivWeixiu = Utils.findRequiredViewAsType(source, R.id.iv_weixiu, "field 'ivWeixiu'", ImageView.class);
    target.tvWeixiu = Utils.findRequiredViewAsType(source, R.id.tv_weixiu, "field 'tvWeixiu'", TextView.class);
    target.llWeixiu = Utils.findRequiredViewAsType(source, R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    target.ivShigu = Utils.findRequiredViewAsType(source, R.id.iv_shigu, "field 'ivShigu'", ImageView.class);
    target.tvShigu = Utils.findRequiredViewAsType(source, R.id.tv_shigu, "field 'tvShigu'", TextView.class);
    target.llShigu = Utils.findRequiredViewAsType(source, R.id.ll_shigu, "field 'llShigu'", LinearLayout.class);
    target.ivXubao = Utils.findRequiredViewAsType(source, R.id.iv_xubao, "field 'ivXubao'", ImageView.class);
    target.tvXubao = Utils.findRequiredViewAsType(source, R.id.tv_xubao, "field 'tvXubao'", TextView.class);
    target.llXubao = Utils.findRequiredViewAsType(source, R.id.ll_xubao, "field 'llXubao'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreCouponActivity target = this.target;
    // A repeated call fails here, before super.unbind is reached, so the base class is never asked
    // to unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.ivBaoyang = null;
    target.tvBaoyang = null;
    target.llBaoyang = null;
    target.ivWeixiu = null;
    target.tvWeixiu = null;
    target.llWeixiu = null;
    target.ivShigu = null;
    target.tvShigu = null;
    target.llShigu = null;
    target.ivXubao = null;
    target.tvXubao = null;
    target.llXubao = null;
    target.listView = null;

    // Runs after this class's fields are cleared, reversing the order used when binding.
    super.unbind();
  }
}
