/*
 * Binds each view field of PriceQuotesActivity by id and later clears them. The one-argument
 * constructor searches under the activity window's decor view, so the content view must already be
 * set. The two-argument constructor searches under any given root. unbind drops its own reference
 * to the activity before nulling the fields, which makes a second call throw.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.flexbox.widget.TagFlowLayout;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class PriceQuotesActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private PriceQuotesActivity target;

  /**
   * Uses the decor view as root, which contains every view of the content layout.
   */
  public PriceQuotesActivity_ViewBinding(PriceQuotesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent under source or the view is of another class, so a
   * layout missing any of these ids fails here at bind time. The description string names the
   * field in that error.
   */
  public PriceQuotesActivity_ViewBinding(PriceQuotesActivity target, View source) {
    this.target = target;

    // Toolbar views first, then the content views; each lookup is independent, so the order does
    // not change the result.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", TagFlowLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llCar = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'llCar'", LinearLayout.class);
    target.lvPin = Utils.findRequiredViewAsType(source, R.id.lv_pin, "field 'lvPin'", ListViewForScrollView.class);
    target.tvUnselectNum = Utils.findRequiredViewAsType(source, R.id.tv_unselect_num, "field 'tvUnselectNum'", TextView.class);
    target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_is_show, "field 'ivIsShow'", ImageView.class);
    target.llIsShow = Utils.findRequiredViewAsType(source, R.id.ll_is_show, "field 'llIsShow'", LinearLayout.class);
    target.lvUnselect = Utils.findRequiredViewAsType(source, R.id.lv_unselect, "field 'lvUnselect'", ListViewForScrollView.class);
    target.tvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_price, "field 'tvBottomPrice'", TextView.class);
    target.tvBottomDetail = Utils.findRequiredViewAsType(source, R.id.tv_bottom_detail, "field 'tvBottomDetail'", TextView.class);
    target.llBottomDetail = Utils.findRequiredViewAsType(source, R.id.ll_bottom_detail, "field 'llBottomDetail'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  /**
   * Can succeed only once per binding.
   */
  @Override
  public void unbind() {
    PriceQuotesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding the views after unbind; any of
    // them read afterwards is null.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.flTag = null;
    target.tvName = null;
    target.tvPrice = null;
    target.ivRight = null;
    target.llCar = null;
    target.lvPin = null;
    target.tvUnselectNum = null;
    target.ivIsShow = null;
    target.llIsShow = null;
    target.lvUnselect = null;
    target.tvBottomPrice = null;
    target.tvBottomDetail = null;
    target.llBottomDetail = null;
    target.tvSubmit = null;
  }
}
