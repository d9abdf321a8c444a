/*
 * Fills and clears the five view fields of an ArticleAdapter.ViewHolder. ButterKnife.bind in the
 * holder's constructor creates this binder, which looks each view up by id under the row's root
 * view. unbind nulls those fields and its own target, so a binder can be unbound only once.
 */
package com.welratia.cardiy.adapter.article;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class ArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is absent from source.
   */
  public ArticleAdapter$ViewHolder_ViewBinding(ArticleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", SimpleDraweeView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.viewNumText = Utils.findRequiredViewAsType(source, R.id.viewnum_text, "field 'viewNumText'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    ArticleAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImg = null;
    target.titleText = null;
    target.timeText = null;
    target.viewNumText = null;
    target.lineView = null;
  }
}
