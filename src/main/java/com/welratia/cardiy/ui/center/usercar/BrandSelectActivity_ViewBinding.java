/*
 * Copies the brand screen's toolbar, list, overlay, index bar, empty-state and base views from a
 * source view into the activity's fields, and nulls them all on unbind. The one-argument
 * constructor searches the window's decor view, so the activity's content must already be set when
 * binding happens.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.sidebar.BrandSideIndexBar;

public class BrandSelectActivity_ViewBinding implements Unbinder {
  private BrandSelectActivity target;

  @UiThread
  public BrandSelectActivity_ViewBinding(BrandSelectActivity target) {
    // Uses the decor view as the root for every lookup in the two-argument constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandSelectActivity_ViewBinding(BrandSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type, naming
    // the field in the message, so a layout lacking any of these ids fails here.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cpCityRecyclerview = Utils.findRequiredViewAsType(source, R.id.cp_city_recyclerview, "field 'cpCityRecyclerview'", RecyclerView.class);
    target.cpOverlay = Utils.findRequiredViewAsType(source, R.id.cp_overlay, "field 'cpOverlay'", TextView.class);
    target.cpSideIndexBar = Utils.findRequiredViewAsType(source, R.id.cp_side_index_bar, "field 'cpSideIndexBar'", BrandSideIndexBar.class);
    target.cpNoResultIcon = Utils.findRequiredViewAsType(source, R.id.cp_no_result_icon, "field 'cpNoResultIcon'", ImageView.class);
    target.cpNoResultText = Utils.findRequiredViewAsType(source, R.id.cp_no_result_text, "field 'cpNoResultText'", TextView.class);
    target.cpEmptyView = Utils.findRequiredViewAsType(source, R.id.cp_empty_view, "field 'cpEmptyView'", LinearLayout.class);
    target.rlBase = Utils.findRequiredViewAsType(source, R.id.rl_base, "field 'rlBase'", RelativeLayout.class);
    // vBase is declared as a plain View, so the untyped lookup is used and no class check applies.
    target.vBase = Utils.findRequiredView(source, R.id.v_base, "field 'vBase'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandSelectActivity target = this.target;
    // target is set to null by the first unbind, so a second call throws; unbind must run at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.cpCityRecyclerview = null;
    target.cpOverlay = null;
    target.cpSideIndexBar = null;
    target.cpNoResultIcon = null;
    target.cpNoResultText = null;
    target.cpEmptyView = null;
    target.rlBase = null;
    target.vBase = null;
  }
}
