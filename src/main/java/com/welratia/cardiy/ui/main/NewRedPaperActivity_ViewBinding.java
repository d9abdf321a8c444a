/*
 * Looks up the views of a NewRedPaperActivity by resource id, assigns them to its fields, and
 * clears those fields again on unbind. One constructor searches under the activity window's decor
 * view and the other under any root view the caller passes. Each lookup throws when the id is
 * absent or the view has a different type. Because the constructor fills every field in one pass,
 * a failing lookup leaves the later fields unset.
 */
package com.welratia.cardiy.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class NewRedPaperActivity_ViewBinding implements Unbinder {
  private NewRedPaperActivity target;

  public NewRedPaperActivity_ViewBinding(NewRedPaperActivity target) {
    // Uses the decor view as the search root, so the activity's content must already be inflated
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public NewRedPaperActivity_ViewBinding(NewRedPaperActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListViewForScrollView.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", Button.class);
  }

  @Override
  public void unbind() {
    NewRedPaperActivity target = this.target;
    // The first call nulls the target, so a second call to unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.imageView2 = null;
    target.tvMoney = null;
    target.listView = null;
    target.button1 = null;
  }
}
