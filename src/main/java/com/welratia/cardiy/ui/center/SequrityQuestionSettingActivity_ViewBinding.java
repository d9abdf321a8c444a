/*
 * Connects each view field of the security-question activity to the view with the matching id and
 * clears those fields again on unbind. Construction looks every view up and fills the field;
 * unbind nulls them and the stored target, and may run only once.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class SequrityQuestionSettingActivity_ViewBinding implements Unbinder {
  private SequrityQuestionSettingActivity target;

  /**
   * With no source view given, lookups use the activity window's decor view, which contains the
   * whole inflated layout.
   */
  public SequrityQuestionSettingActivity_ViewBinding(SequrityQuestionSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SequrityQuestionSettingActivity_ViewBinding(SequrityQuestionSettingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has a different type, so layout changes surface at bind time.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvQuestion1 = Utils.findRequiredViewAsType(source, R.id.tv_question1, "field 'tvQuestion1'", TextView.class);
    target.llQuestion1 = Utils.findRequiredViewAsType(source, R.id.ll_question1, "field 'llQuestion1'", LinearLayout.class);
    target.etAnswer1 = Utils.findRequiredViewAsType(source, R.id.et_answer1, "field 'etAnswer1'", EditText.class);
    target.tvQuestion2 = Utils.findRequiredViewAsType(source, R.id.tv_question2, "field 'tvQuestion2'", TextView.class);
    target.llQuestion2 = Utils.findRequiredViewAsType(source, R.id.ll_question2, "field 'llQuestion2'", LinearLayout.class);
    target.etAnswer2 = Utils.findRequiredViewAsType(source, R.id.et_answer2, "field 'etAnswer2'", EditText.class);
    target.tvQuestion3 = Utils.findRequiredViewAsType(source, R.id.tv_question3, "field 'tvQuestion3'", TextView.class);
    target.llQuestion3 = Utils.findRequiredViewAsType(source, R.id.ll_question3, "field 'llQuestion3'", LinearLayout.class);
    target.etAnswer3 = Utils.findRequiredViewAsType(source, R.id.et_answer3, "field 'etAnswer3'", EditText.class);
    target.btCommit = Utils.findRequiredViewAsType(source, R.id.bt_commit, "field 'btCommit'", Button.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    target.btVerify = Utils.findRequiredViewAsType(source, R.id.bt_verify, "field 'btVerify'", Button.class);
  }

  @Override
  public void unbind() {
    SequrityQuestionSettingActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields marks this binding as used up.
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvQuestion1 = null;
    target.llQuestion1 = null;
    target.etAnswer1 = null;
    target.tvQuestion2 = null;
    target.llQuestion2 = null;
    target.etAnswer2 = null;
    target.tvQuestion3 = null;
    target.llQuestion3 = null;
    target.etAnswer3 = null;
    target.btCommit = null;
    target.etVerify = null;
    target.btVerify = null;
  }
}
