/*
 * Fills each @BindView field of AboudActivity from a view tree and clears them all again on
 * unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any root it is given. Each lookup is required and type-checked, so a
 * missing id or a view of the wrong class fails while the binder is being constructed.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class AboudActivity_ViewBinding implements Unbinder {
  private AboudActivity target;

  public AboudActivity_ViewBinding(AboudActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboudActivity_ViewBinding(AboudActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.sdLogo = Utils.findRequiredViewAsType(source, R.id.sd_logo, "field 'sdLogo'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    AboudActivity target = this.target;
    // Dropping the target reference before nulling the fields means unbind can run only once; a
    // second call throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvVersion = null;
    target.sdLogo = null;
  }
}
