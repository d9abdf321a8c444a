/*
 * Wires the ten view fields of NotifyDetailActivity to views found in a layout and clears them
 * again. The constructor looks up each required view by id and checks it against the field's type.
 * unbind nulls the same ten fields. It works once per binding: target is cleared first, so a
 * repeated call throws instead of running twice.
 */
package com.welratia.cardiy.ui.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class NotifyDetailActivity_ViewBinding implements Unbinder {
  private NotifyDetailActivity target;

  public NotifyDetailActivity_ViewBinding(NotifyDetailActivity target) {
    // This constructor defaults the search root to the window's decor view, which covers the
    // activity's full layout once its content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public NotifyDetailActivity_ViewBinding(NotifyDetailActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The three detail text views are later filled from the server response in initData.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvToOrder = Utils.findRequiredViewAsType(source, R.id.tv_to_order, "field 'tvToOrder'", TextView.class);
    // rlToOrder must be a RelativeLayout in the layout; a view of another class under this id
    // makes the lookup throw.
    target.rlToOrder = Utils.findRequiredViewAsType(source, R.id.rl_to_order, "field 'rlToOrder'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NotifyDetailActivity target = this.target;
    // The guard means unbind can succeed only once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree once the bindings are
    // released.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvToOrder = null;
    target.rlToOrder = null;
  }
}
