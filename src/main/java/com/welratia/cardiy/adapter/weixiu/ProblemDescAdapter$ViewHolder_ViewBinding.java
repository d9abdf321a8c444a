/*
 * Finds the row's name TextView and select ImageView inside source by id and stores them on the
 * target holder. unbind later clears both fields so the holder no longer holds those views.
 * findRequiredViewAsType throws when an id is absent, and the quoted field name goes into its
 * message.
 */
package com.welratia.cardiy.adapter.weixiu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class ProblemDescAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProblemDescAdapter.ViewHolder target;

  public ProblemDescAdapter$ViewHolder_ViewBinding(ProblemDescAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProblemDescAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivSelect = null;
  }
}
