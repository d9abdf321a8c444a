/*
 * Binds the six view fields of a KefuMainAdapter.ViewHolder to views found by id under a row, and
 * nulls them on unbind. Each lookup casts to the field's widget class and throws if the view is
 * missing or has another type. A second unbind call throws because the holder reference is already
 * null.
 */
package com.welratia.cardiy.adapter.kefu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

public class KefuMainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KefuMainAdapter.ViewHolder target;

  public KefuMainAdapter$ViewHolder_ViewBinding(KefuMainAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KefuMainAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind on this binding fail fast.
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvType = null;
    target.tvDesc = null;
    target.ivPhone = null;
    target.itemView = null;
  }
}
