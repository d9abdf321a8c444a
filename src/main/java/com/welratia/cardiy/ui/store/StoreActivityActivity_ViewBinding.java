/*
 * Binds each view field of StoreActivityActivity by id and clears them again on unbind. The
 * one-argument constructor uses the activity window's decor view as the search root. A second
 * unbind throws because the target is dropped first.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class StoreActivityActivity_ViewBinding implements Unbinder {
  private StoreActivityActivity target;

  /**
   * The content view must already be set, since the lookups search under the decor view.
   */
  public StoreActivityActivity_ViewBinding(StoreActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing under source or the view has another class, so the
   * layout must contain all nine views.
   */
  public StoreActivityActivity_ViewBinding(StoreActivityActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.author_text, "field 'authorText'", TextView.class);
    target.viewnumText = Utils.findRequiredViewAsType(source, R.id.viewnum_text, "field 'viewnumText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    StoreActivityActivity target = this.target;
    // Repeat calls are rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds none of the views, including the WebView; any of them read
    // afterwards is null.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.titleText = null;
    target.authorText = null;
    target.viewnumText = null;
    target.webView = null;
  }
}
