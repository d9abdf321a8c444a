/*
 * Connects SettingActivity's annotated fields to the views of its layout and detaches them again.
 * The one-argument constructor looks up views under the activity's decor view, while the
 * two-argument one accepts any root. Every lookup fails when an id is missing or the view has
 * another type. unbind can succeed only once: it clears the stored target, then nulls each field.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view holds these ids only after the activity has set its content, so this
    // constructor must run after that.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each description string is used only in the exception raised when its view cannot be found
    // or has the wrong type.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvSequrityQuestionSetting = Utils.findRequiredViewAsType(source, R.id.tv_sequrity_question_setting, "field 'tvSequrityQuestionSetting'", TextView.class);
    target.llSequrityQuestion = Utils.findRequiredViewAsType(source, R.id.ll_sequrity_question, "field 'llSequrityQuestion'", LinearLayout.class);
    target.llUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_userinfo, "field 'llUserinfo'", LinearLayout.class);
    target.llYinsi = Utils.findRequiredViewAsType(source, R.id.ll_yinsi, "field 'llYinsi'", LinearLayout.class);
    target.llGuanyu = Utils.findRequiredViewAsType(source, R.id.ll_guanyu, "field 'llGuanyu'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.llXieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'llXieyi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Because target is cleared before the fields, a repeated unbind throws here instead of
    // nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any listener or lifecycle code in SettingActivity that still reaches these
    // fields will find null.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvSequrityQuestionSetting = null;
    target.llSequrityQuestion = null;
    target.llUserinfo = null;
    target.llYinsi = null;
    target.llGuanyu = null;
    target.tvVersion = null;
    target.llVersion = null;
    target.tvLogout = null;
    target.llXieyi = null;
  }
}
