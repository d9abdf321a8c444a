/*
 * Binds the views of WeixiuFirstActivity's layout to that activity's fields by resource id, and
 * clears those fields again on unbind. Both constructors do all lookups at once through
 * ButterKnife's Utils.findRequiredViewAsType, so the activity's content view must already be
 * inflated. unbind can succeed only once: it drops the target reference before nulling the fields,
 * so a second call throws.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class WeixiuFirstActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, and that null is the marker for
   * "already unbound".
   */
  private WeixiuFirstActivity target;

  /**
   * Searches the window's decor view, so every bound view is looked up from the root of the whole
   * window, toolbar included.
   */
  public WeixiuFirstActivity_ViewBinding(WeixiuFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup demands that the id exist and that the view be of the given class; the quoted
   * field name labels the error raised when it is missing or of the wrong type, so a layout change
   * fails here at bind time.
   */
  public WeixiuFirstActivity_ViewBinding(WeixiuFirstActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvMyCar = Utils.findRequiredViewAsType(source, R.id.tv_my_car, "field 'tvMyCar'", TextView.class);
    target.etNowDistance = Utils.findRequiredViewAsType(source, R.id.et_now_distance, "field 'etNowDistance'", EditText.class);
    target.tvRegistTime = Utils.findRequiredViewAsType(source, R.id.tv_regist_time, "field 'tvRegistTime'", TextView.class);
    target.tvProblemDesc = Utils.findRequiredViewAsType(source, R.id.tv_problem_desc, "field 'tvProblemDesc'", TextView.class);
    target.llNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeixiuFirstActivity target = this.target;
    // A repeated unbind fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if a later step failed, the next unbind
    // would still be rejected.
    this.target = null;

    // Nulling each field lets the activity drop its view hierarchy after unbind; a field added to
    // the constructor must also be cleared here.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvMyCar = null;
    target.etNowDistance = null;
    target.tvRegistTime = null;
    target.tvProblemDesc = null;
    target.llNext = null;
    target.ivBottom = null;
  }
}
