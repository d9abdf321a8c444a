/*
 * Binds the views of CarTypeDetailActivity's layout to its fields with Butter Knife. The
 * superclass constructor binds the BaseListActivity views first, then twenty-one more ids are
 * looked up from the same root view. Each lookup throws if its id is missing or its view is not
 * the declared class, so the layout must contain all of them. unbind clears this class's fields
 * and then calls super.unbind so the base bindings are released too, and it throws if called a
 * second time.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class CarTypeDetailActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * Kept separately from the superclass's reference so unbind can reach the subclass fields; null
   * after unbind.
   */
  private CarTypeDetailActivity target;

  public CarTypeDetailActivity_ViewBinding(CarTypeDetailActivity target) {
    // Searching from the decor view covers every view in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  public CarTypeDetailActivity_ViewBinding(CarTypeDetailActivity target, View source) {
    // The base bindings come first, so the inherited list fields are set before these subclass
    // fields.
    super(target, source);

    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", SimpleDraweeView.class);
    target.tvImgNum = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'tvImgNum'", TextView.class);
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llConfig = Utils.findRequiredViewAsType(source, R.id.ll_config, "field 'llConfig'", LinearLayout.class);
    target.tvCalculationPrice = Utils.findRequiredViewAsType(source, R.id.tv_calculation_price, "field 'tvCalculationPrice'", TextView.class);
    target.tvCompare = Utils.findRequiredViewAsType(source, R.id.tv_compare, "field 'tvCompare'", TextView.class);
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
    // The list is bound as ListViewForScrollView, so the layout must declare that class for this
    // id or the lookup throws.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivDoComment = Utils.findRequiredViewAsType(source, R.id.iv_do_comment, "field 'ivDoComment'", ImageView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarTypeDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear fields of an activity no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops holding the
    // activity.
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.ivImg = null;
    target.tvImgNum = null;
    target.rlImg = null;
    target.tvName = null;
    target.tvNowPrice = null;
    target.tvPrice = null;
    target.llConfig = null;
    target.tvCalculationPrice = null;
    target.tvCompare = null;
    target.rvTag = null;
    target.listView = null;
    target.scrollView = null;
    target.ivDoComment = null;
    target.btnAdd = null;
    target.btnSubmit = null;
    target.llOption = null;

    // The superclass is unbound last, after this class's fields, which reverses the order the
    // constructor bound them in.
    super.unbind();
  }
}
