/*
 * Binds the views of XubaoDescActivity's layout to its fields by resource id, and clears them on
 * unbind. Every lookup runs in the constructor, so the content view must be inflated first. unbind
 * nulls the target before the fields, so a second call throws.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class XubaoDescActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; null after unbind, which is how a repeated unbind is detected.
   */
  private XubaoDescActivity target;

  /**
   * Searches the window's decor view, so views anywhere in the window, toolbar included, can be
   * found.
   */
  public XubaoDescActivity_ViewBinding(XubaoDescActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another class fails here, and the quoted field name labels the
   * error.
   */
  public XubaoDescActivity_ViewBinding(XubaoDescActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvInsuranceName = Utils.findRequiredViewAsType(source, R.id.tv_insurance_name, "field 'tvInsuranceName'", TextView.class);
    // The list is bound as the project's ListViewForScrollView, so the layout must declare that
    // exact class under list_view.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
    target.llInsurance = Utils.findRequiredViewAsType(source, R.id.ll_insurance, "field 'llInsurance'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    XubaoDescActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views; any field added above must also be cleared here.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvInsuranceName = null;
    target.listView = null;
    target.btSubmit = null;
    target.llInsurance = null;
  }
}
