/*
 * Attaches the store location screen's toolbar views and its map view to that activity's fields,
 * and clears them on unbind. It has no parent binding, so these six fields are all it sets, and
 * unbind has no further step. A missing or mistyped view throws as soon as binding runs.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.welratia.cardiy.R;

public class StoreLocationActivity_ViewBinding implements Unbinder {
  private StoreLocationActivity target;

  public StoreLocationActivity_ViewBinding(StoreLocationActivity target) {
    // When only the activity is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public StoreLocationActivity_ViewBinding(StoreLocationActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The map view is bound like the other fields, so it is available before initData reads it.
    target.mmap = Utils.findRequiredViewAsType(source, R.id.mmap, "field 'mmap'", MapView.class);
  }

  @Override
  public void unbind() {
    StoreLocationActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.mmap = null;
  }
}
