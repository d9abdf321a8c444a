/*
 * Copies eleven views from a layout into the fields of WeixiuDetailActivity and clears them again.
 * Each view is found by id under a source view with a required, typed lookup, and unbind sets
 * those fields back to null. unbind can run only once per binding.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.welratia.cardiy.R;

public class WeixiuDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which marks the binding as spent.
   */
  private WeixiuDetailActivity target;

  public WeixiuDetailActivity_ViewBinding(WeixiuDetailActivity target) {
    // Searches the whole window from its decor view, which requires the content view to be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id or view of the wrong class makes the lookup throw, naming the field, so later
   * fields stay unassigned.
   */
  public WeixiuDetailActivity_ViewBinding(WeixiuDetailActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The grid field is named mPhotoGrid but uses id photo_grid, and the view must be a
    // BGANinePhotoLayout.
    target.mPhotoGrid = Utils.findRequiredViewAsType(source, R.id.photo_grid, "field 'mPhotoGrid'", BGANinePhotoLayout.class);
    target.tvNowDistance = Utils.findRequiredViewAsType(source, R.id.tv_now_distance, "field 'tvNowDistance'", TextView.class);
    target.tvProblemDesc = Utils.findRequiredViewAsType(source, R.id.tv_problem_desc, "field 'tvProblemDesc'", TextView.class);
    target.llWeixiu = Utils.findRequiredViewAsType(source, R.id.ll_weixiu, "field 'llWeixiu'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    WeixiuDetailActivity target = this.target;
    // A second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no views, and its later calls such as initData
    // would fail on these fields.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvPrice = null;
    target.mPhotoGrid = null;
    target.tvNowDistance = null;
    target.tvProblemDesc = null;
    target.llWeixiu = null;
    target.tvDesc = null;
  }
}
