/*
 * Connects SequrityQuestionVerifyActivity's annotated fields to views in its layout and releases
 * them again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any given root. Each lookup fails if a required id is absent or the
 * view is of another type. unbind clears the stored activity first and then nulls every field, so
 * it can succeed only once.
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

public class SequrityQuestionVerifyActivity_ViewBinding implements Unbinder {
  private SequrityQuestionVerifyActivity target;

  public SequrityQuestionVerifyActivity_ViewBinding(SequrityQuestionVerifyActivity target) {
    // Delegates so that both constructors share one lookup path. The activity's content must
    // already be set, or the decor view will not contain these ids.
    this(target, target.getWindow().getDecorView());
  }

  public SequrityQuestionVerifyActivity_ViewBinding(SequrityQuestionVerifyActivity target,
      View source) {
    this.target = target;

    // The string passed with each id names the field in the error raised when that view is
    // missing.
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
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    target.btVerify = Utils.findRequiredViewAsType(source, R.id.bt_verify, "field 'btVerify'", Button.class);
  }

  @Override
  public void unbind() {
    SequrityQuestionVerifyActivity target = this.target;
    // A second unbind finds target already cleared and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so any code that touches
    // them after unbind gets null.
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
    target.etPhone = null;
    target.etVerify = null;
    target.btVerify = null;
  }
}
