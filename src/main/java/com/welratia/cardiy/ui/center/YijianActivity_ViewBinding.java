/*
 * Looks up each view the feedback screen needs by resource id and stores it in the matching field
 * of the YijianActivity it was built for, then clears those fields again on unbind. The
 * one-argument constructor picks the window's decor view as the search root and hands off to the
 * two-argument one, which does all the lookups. The binder keeps its own reference to the activity
 * only until unbind, so unbind can run once; a second call throws.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class YijianActivity_ViewBinding implements Unbinder {
  private YijianActivity target;

  /**
   * The decor view is the root of the whole window, so any id in the activity's content layout or
   * toolbar can be found from it.
   */
  public YijianActivity_ViewBinding(YijianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YijianActivity_ViewBinding(YijianActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view is not of the given class, so a layout change that drops one of these ids breaks
    // the screen when it opens.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btCommit = Utils.findRequiredViewAsType(source, R.id.bt_commit, "field 'btCommit'", Button.class);
    // The five radio buttons rbType0 to rbType4 are bound separately, and each must be a
    // RadioButton in the layout.
    target.rbType0 = Utils.findRequiredViewAsType(source, R.id.rb_type0, "field 'rbType0'", RadioButton.class);
    target.rbType1 = Utils.findRequiredViewAsType(source, R.id.rb_type1, "field 'rbType1'", RadioButton.class);
    target.rbType2 = Utils.findRequiredViewAsType(source, R.id.rb_type2, "field 'rbType2'", RadioButton.class);
    target.rbType3 = Utils.findRequiredViewAsType(source, R.id.rb_type3, "field 'rbType3'", RadioButton.class);
    target.rbType4 = Utils.findRequiredViewAsType(source, R.id.rb_type4, "field 'rbType4'", RadioButton.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and then nulled, so the null check on a later call
    // reports that the bindings were already cleared.
    YijianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.etContent = null;
    target.btCommit = null;
    target.rbType0 = null;
    target.rbType1 = null;
    target.rbType2 = null;
    target.rbType3 = null;
    target.rbType4 = null;
  }
}
