/*
 * Binds the twelve view fields of a UserCarAdapter row holder to views in its inflated layout, and
 * clears them again on unbind. The constructor does every lookup at once from the source view.
 * unbind can run only once per instance, and after it the holder's view fields are null.
 */
package com.welratia.cardiy.adapter.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class UserCarAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private UserCarAdapter.ViewHolder target;

  @UiThread
  public UserCarAdapter$ViewHolder_ViewBinding(UserCarAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by ID under source and casts it to the given class. A missing or
    // mistyped view makes construction fail, and the quoted field name identifies which binding
    // broke.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
    target.tvCarCode = Utils.findRequiredViewAsType(source, R.id.tv_car_code, "field 'tvCarCode'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.ivIsDefault = Utils.findRequiredViewAsType(source, R.id.iv_is_default, "field 'ivIsDefault'", ImageView.class);
    target.tvIsDefault = Utils.findRequiredViewAsType(source, R.id.tv_is_default, "field 'tvIsDefault'", TextView.class);
    target.llIsDefault = Utils.findRequiredViewAsType(source, R.id.ll_is_default, "field 'llIsDefault'", LinearLayout.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llRightButton = Utils.findRequiredViewAsType(source, R.id.ll_right_button, "field 'llRightButton'", RelativeLayout.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCarAdapter.ViewHolder target = this.target;
    // The target is read and cleared before the fields are nulled, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released even if the holder object
    // itself stays alive.
    target.ivLogo = null;
    target.tvCarCode = null;
    target.tvCarInfo = null;
    target.ivIsDefault = null;
    target.tvIsDefault = null;
    target.llIsDefault = null;
    target.ivEdit = null;
    target.llEdit = null;
    target.ivDelete = null;
    target.llDelete = null;
    target.llRightButton = null;
    target.llBase = null;
  }
}
