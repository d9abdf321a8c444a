/*
 * Copies each view of one special-offer row from its layout into the holder's fields when
 * constructed, and sets those same fields back to null on unbind so the holder no longer
 * references the views. The constructor must run on the UI thread, and unbind may be called only
 * once per instance.
 */
package com.welratia.cardiy.adapter.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.progressbar.RoundCornerProgressBar;

public class DailySpecialAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private DailySpecialAdapter.ViewHolder target;

  @UiThread
  public DailySpecialAdapter$ViewHolder_ViewBinding(DailySpecialAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the layout lacks the id or holds a view
    // of another type, so the row layout must keep all nine ids.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tvPriceOrigin'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RoundCornerProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySpecialAdapter.ViewHolder target = this.target;
    // A repeated call fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imageView2 = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvPriceOrigin = null;
    target.progress = null;
    target.tvProgress = null;
    target.tvButton = null;
    target.llBase = null;
  }
}
