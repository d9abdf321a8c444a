/*
 * Binds the views of XubaoDetailActivity's layout to its fields by resource id, and clears them on
 * unbind. Every lookup runs at construction, so the activity's content view must be inflated
 * first. The two item lists are bound as the project's ListViewForScrollView, so the layout must
 * use that class for both ids. unbind nulls the target before clearing the fields, so only the
 * first call succeeds.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class XubaoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; becomes null on unbind and marks the binding as spent.
   */
  private XubaoDetailActivity target;

  public XubaoDetailActivity_ViewBinding(XubaoDetailActivity target) {
    // Searches the window's decor view, covering both the toolbar and the content views.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another class fails here, and the quoted field name labels the
   * error.
   */
  public XubaoDetailActivity_ViewBinding(XubaoDetailActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvIName = Utils.findRequiredViewAsType(source, R.id.tv_i_name, "field 'tvIName'", TextView.class);
    target.tvITime = Utils.findRequiredViewAsType(source, R.id.tv_i_time, "field 'tvITime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // Both lv_select and lv_unselect must be declared as ListViewForScrollView, or this cast check
    // fails at bind time.
    target.lvSelect = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lvSelect'", ListViewForScrollView.class);
    target.tvUnselectNum = Utils.findRequiredViewAsType(source, R.id.tv_unselect_num, "field 'tvUnselectNum'", TextView.class);
    target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_is_show, "field 'ivIsShow'", ImageView.class);
    target.llIsShow = Utils.findRequiredViewAsType(source, R.id.ll_is_show, "field 'llIsShow'", LinearLayout.class);
    target.lvUnselect = Utils.findRequiredViewAsType(source, R.id.lv_unselect, "field 'lvUnselect'", ListViewForScrollView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
  }

  @Override
  public void unbind() {
    XubaoDetailActivity target = this.target;
    // A second unbind throws rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the binding counts as spent even if clearing the fields
    // were interrupted.
    this.target = null;

    // Each field is nulled so the activity no longer holds its views; a field added to the
    // constructor needs a matching line here.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvIName = null;
    target.tvITime = null;
    target.tvPrice = null;
    target.lvSelect = null;
    target.tvUnselectNum = null;
    target.ivIsShow = null;
    target.llIsShow = null;
    target.lvUnselect = null;
    target.tvEndTime = null;
  }
}
