/*
 * Binds GoodsInfoActivity's toolbar, tab labels, indicator and pager fields to the layout, and
 * nulls them on unbind.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

import me.panpf.pagerid.PagerIndicator;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
  private GoodsInfoActivity target;

  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target) {
    // The decor view is the search root, so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the quoted field name in
    // its message.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvQa = Utils.findRequiredViewAsType(source, R.id.tv_qa, "field 'tvQa'", TextView.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerIndicator.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pagerGoods = Utils.findRequiredViewAsType(source, R.id.pager_goods, "field 'pagerGoods'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GoodsInfoActivity target = this.target;
    // Unbinding a second time throws; the first call detaches the target and then nulls every
    // bound field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.tvGoods = null;
    target.tvQa = null;
    target.tabStrip = null;
    target.toolbar = null;
    target.pagerGoods = null;
  }
}
