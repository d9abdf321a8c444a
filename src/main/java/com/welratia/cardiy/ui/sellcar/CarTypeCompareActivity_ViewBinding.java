/*
 * Copies each view of the car type compare layout into the matching field of
 * CarTypeCompareActivity, and later clears those fields again. The two-argument constructor looks
 * up fourteen ids with Butter Knife's findRequiredViewAsType. That call throws if an id is missing
 * or its view has a different type, so the layout and the fields must stay in step. unbind nulls
 * the stored target and every bound field, so only the first call succeeds.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class CarTypeCompareActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, and the null marks the bindings
   * as cleared.
   */
  private CarTypeCompareActivity target;

  public CarTypeCompareActivity_ViewBinding(CarTypeCompareActivity target) {
    // The window's decor view is the root of the whole activity content, so every id in the layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public CarTypeCompareActivity_ViewBinding(CarTypeCompareActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message if the id is missing or its view
    // has the wrong class.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.llManage = Utils.findRequiredViewAsType(source, R.id.ll_manage, "field 'llManage'", LinearLayout.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarTypeCompareActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding no longer holds the activity even
    // while the fields are still being reset.
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.listView = null;
    target.btnClear = null;
    target.btnDelete = null;
    target.llManage = null;
    target.btnAdd = null;
    target.btnSubmit = null;
    target.llOption = null;
  }
}
