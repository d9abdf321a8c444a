/*
 * Connects the store detail screen's toolbar, section rows, tab indicator and pager fields to
 * views in its layout, and releases them again. The constructor finds each id under a root view,
 * checks the view's class and assigns it to the activity's field. unbind clears those fields and
 * refuses to run a second time.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

import me.panpf.pagerid.PagerIndicator;

public class StoreDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; set to null by unbind, which marks the bindings as cleared.
   */
  private StoreDetailActivity target;

  public StoreDetailActivity_ViewBinding(StoreDetailActivity target) {
    // With no root given, the search runs over the activity window's decor view, so the content
    // layout must already be in place for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public StoreDetailActivity_ViewBinding(StoreDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another class, so the pager and indicator are never left null after construction.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llFuwusheshi = Utils.findRequiredViewAsType(source, R.id.ll_fuwusheshi, "field 'llFuwusheshi'", LinearLayout.class);
    target.llJishuliliang = Utils.findRequiredViewAsType(source, R.id.ll_jishuliliang, "field 'llJishuliliang'", LinearLayout.class);
    target.llLishirongyu = Utils.findRequiredViewAsType(source, R.id.ll_lishirongyu, "field 'llLishirongyu'", LinearLayout.class);
    target.llDianpujianjie = Utils.findRequiredViewAsType(source, R.id.ll_dianpujianjie, "field 'llDianpujianjie'", LinearLayout.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerIndicator.class);
    target.pagerFangyuan = Utils.findRequiredViewAsType(source, R.id.pager_fangyuan, "field 'pagerFangyuan'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StoreDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above and throws.
    this.target = null;

    // Resetting every field means a view used after unbind fails at once with a
    // NullPointerException.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.llFuwusheshi = null;
    target.llJishuliliang = null;
    target.llLishirongyu = null;
    target.llDianpujianjie = null;
    target.tabStrip = null;
    target.pagerFangyuan = null;
  }
}
