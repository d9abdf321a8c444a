/*
 * Connects StorePicActivity's toolbar, pager, indicator and five label-and-row pairs to views
 * found by id, and unbind nulls them again. Each lookup is required, so a missing id or a view of
 * another class makes construction throw. A binding can be cleared only once.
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

import me.panpf.pagerid.PagerIndicator;

import com.welratia.cardiy.R;

public class StorePicActivity_ViewBinding implements Unbinder {
  private StorePicActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup fails.
   */
  public StorePicActivity_ViewBinding(StorePicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root that contains all the ids below, not only the activity window.
   */
  public StorePicActivity_ViewBinding(StorePicActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    // The toolbar must be the androidx appcompat Toolbar class. A platform Toolbar under this id
    // fails the type check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The tab strip view must be a PagerIndicator, and the pager a ViewPager.
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerIndicator.class);
    target.pagerFangyuan = Utils.findRequiredViewAsType(source, R.id.pager_fangyuan, "field 'pagerFangyuan'", ViewPager.class);
    // tv1 to tv5 each pair with the LinearLayout bound right after it, alternating in the lookup
    // order.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.llPicall = Utils.findRequiredViewAsType(source, R.id.ll_picall, "field 'llPicall'", LinearLayout.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.llWaijing = Utils.findRequiredViewAsType(source, R.id.ll_waijing, "field 'llWaijing'", LinearLayout.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.llZhanting = Utils.findRequiredViewAsType(source, R.id.ll_zhanting, "field 'llZhanting'", LinearLayout.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.llKexiu = Utils.findRequiredViewAsType(source, R.id.ll_kexiu, "field 'llKexiu'", LinearLayout.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.llChejian = Utils.findRequiredViewAsType(source, R.id.ll_chejian, "field 'llChejian'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StorePicActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set to null, so the activity must not use any of them after unbind.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tabStrip = null;
    target.pagerFangyuan = null;
    target.tv1 = null;
    target.llPicall = null;
    target.tv2 = null;
    target.llWaijing = null;
    target.tv3 = null;
    target.llZhanting = null;
    target.tv4 = null;
    target.llKexiu = null;
    target.tv5 = null;
    target.llChejian = null;
  }
}
