/*
 * Connects RedPaperActivity's fields to views in a view tree and releases them again. The parent
 * binding handles the base class fields first, then each field of this class is found by id and
 * cast to its declared type. unbind clears the same fields and then calls the parent.
 */
package com.welratia.cardiy.ui.center.cash;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;

public class RedPaperActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * While the activity is bound this is non-null, and unbind uses a null here to detect a second
   * call.
   */
  private RedPaperActivity target;

  public RedPaperActivity_ViewBinding(RedPaperActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RedPaperActivity_ViewBinding(RedPaperActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the quoted field, if the id is missing from the tree or the view is not of
    // the requested type.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RedPaperActivity target = this.target;
    // Unbinding twice throws rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.listView = null;
    target.tvEmpty = null;
    target.llEmpty = null;

    // The parent unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
