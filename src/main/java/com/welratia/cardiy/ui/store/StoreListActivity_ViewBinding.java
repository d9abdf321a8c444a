/*
 * Attaches the store list screen's views to its fields and detaches them again. The base binding
 * runs first and attaches the views that BaseListActivity declares. Each toolbar view and the
 * RecyclerView is then looked up by id under the given root. unbind nulls these fields before
 * letting the base binding clear its own, and it may be called only once.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;

public class StoreListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private StoreListActivity target;

  public StoreListActivity_ViewBinding(StoreListActivity target) {
    // When only the activity is given, the window's decor view becomes the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public StoreListActivity_ViewBinding(StoreListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch surfaces when binding rather than later.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreListActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.listView = null;

    // The parent is cleared last, after this class's own fields.
    super.unbind();
  }
}
