/*
 * Looks up ten views of TabbarActivity by layout id, assigns them to its fields, and nulls them on
 * unbind. Each lookup throws when the id is absent or the view is of another type, so the layout
 * must contain all ten views with matching types. The lookups run in one pass, and the first
 * failure leaves every later field unset. Unbinding may happen only once, because it drops the
 * target reference first.
 */
package com.welratia.cardiy.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class TabbarActivity_ViewBinding implements Unbinder {
  private TabbarActivity target;

  public TabbarActivity_ViewBinding(TabbarActivity target) {
    // Searches the window's decor view, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TabbarActivity_ViewBinding(TabbarActivity target, View source) {
    this.target = target;

    target.mainLl1 = Utils.findRequiredViewAsType(source, R.id.main_ll_1, "field 'mainLl1'", LinearLayout.class);
    target.mainLl2 = Utils.findRequiredViewAsType(source, R.id.main_ll_2, "field 'mainLl2'", LinearLayout.class);
    target.mainLl3 = Utils.findRequiredViewAsType(source, R.id.main_ll_3, "field 'mainLl3'", LinearLayout.class);
    target.mainLl4 = Utils.findRequiredViewAsType(source, R.id.main_ll_4, "field 'mainLl4'", LinearLayout.class);
    target.rbHomePage = Utils.findRequiredViewAsType(source, R.id.rb_home_page, "field 'rbHomePage'", RadioButton.class);
    target.rbNear = Utils.findRequiredViewAsType(source, R.id.rb_near, "field 'rbNear'", RadioButton.class);
    target.rbRecommend = Utils.findRequiredViewAsType(source, R.id.rb_recommend, "field 'rbRecommend'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rgMenu'", RadioGroup.class);
    // The root layout field is assigned last, after all the tab containers and radio buttons.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TabbarActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLl1 = null;
    target.mainLl2 = null;
    target.mainLl3 = null;
    target.mainLl4 = null;
    target.rbHomePage = null;
    target.rbNear = null;
    target.rbRecommend = null;
    target.rbCenter = null;
    target.rgMenu = null;
    target.main = null;
  }
}
