/*
 * Wires BaoYangFirstActivity's @BindView fields to views in its layout and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, and unbind may be
 * called only once.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class BaoYangFirstActivity_ViewBinding implements Unbinder {
  private BaoYangFirstActivity target;

  public BaoYangFirstActivity_ViewBinding(BaoYangFirstActivity target) {
    // Searching from the decor view covers the whole window, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  public BaoYangFirstActivity_ViewBinding(BaoYangFirstActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type. A layout change that drops one of these ids therefore breaks the screen at
    // bind time.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvMyCar = Utils.findRequiredViewAsType(source, R.id.tv_my_car, "field 'tvMyCar'", TextView.class);
    target.etNowDistance = Utils.findRequiredViewAsType(source, R.id.et_now_distance, "field 'etNowDistance'", EditText.class);
    target.etLastDistance = Utils.findRequiredViewAsType(source, R.id.et_last_distance, "field 'etLastDistance'", EditText.class);
    target.tvLastDate = Utils.findRequiredViewAsType(source, R.id.tv_last_date, "field 'tvLastDate'", TextView.class);
    target.llNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaoYangFirstActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, and then each view field is nulled so the activity no
    // longer holds its views.
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvMyCar = null;
    target.etNowDistance = null;
    target.etLastDistance = null;
    target.tvLastDate = null;
    target.llNext = null;
    target.ivBottom = null;
  }
}
