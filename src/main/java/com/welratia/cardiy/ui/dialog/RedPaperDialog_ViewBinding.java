/*
 * Binds RedPaperDialog's two ImageView fields to the views with ids iv_red_paper and iv_cancel
 * inside a root view, and releases them through the ButterKnife Unbinder contract.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class RedPaperDialog_ViewBinding implements Unbinder {
  private RedPaperDialog target;

  public RedPaperDialog_ViewBinding(RedPaperDialog target, View source) {
    this.target = target;

    target.ivRedPaper = Utils.findRequiredViewAsType(source, R.id.iv_red_paper, "field 'ivRedPaper'", ImageView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
  }

  /**
   * Works once: the first call nulls the stored target and both fields, so a later call finds null
   * and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    RedPaperDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRedPaper = null;
    target.ivCancel = null;
  }
}
