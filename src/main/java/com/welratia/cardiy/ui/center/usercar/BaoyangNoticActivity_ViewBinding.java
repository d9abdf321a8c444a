/*
 * Looks up the activity's five toolbar views by id, writes them into its @BindView fields, and
 * clears them again on unbind. Each Utils.findRequiredViewAsType call throws if the id is absent
 * from the source view or the view has the wrong type, so a layout missing any of these views
 * fails at bind time. The one-argument constructor searches the window's decor view, so the
 * activity's content must already be set when it runs.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class BaoyangNoticActivity_ViewBinding implements Unbinder {
  private BaoyangNoticActivity target;

  @UiThread
  public BaoyangNoticActivity_ViewBinding(BaoyangNoticActivity target) {
    // Delegates to the two-argument constructor with the decor view as the root that all lookups
    // search under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoyangNoticActivity_ViewBinding(BaoyangNoticActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoyangNoticActivity target = this.target;
    // target is cleared on the first unbind, so a second call finds it null and throws; unbind
    // must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
  }
}
