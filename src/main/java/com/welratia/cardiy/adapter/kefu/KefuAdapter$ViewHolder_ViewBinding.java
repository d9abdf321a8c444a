/*
 * Binds the seven view fields of a KefuAdapter.ViewHolder to views found by id under a row, and
 * nulls them on unbind. Six are cast to their declared widget classes, and the field named View is
 * taken as a plain View. A missing or mismatched view throws during construction. A second unbind
 * call throws because the holder reference is already null.
 */
package com.welratia.cardiy.adapter.kefu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.view.switchview.ShSwitchView;

public class KefuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KefuAdapter.ViewHolder target;

  public KefuAdapter$ViewHolder_ViewBinding(KefuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.svSelect = Utils.findRequiredViewAsType(source, R.id.sv_select, "field 'svSelect'", ShSwitchView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", LinearLayout.class);
    // findRequiredView does no class cast, which matches this field's plain View type.
    target.View = Utils.findRequiredView(source, R.id.view, "field 'View'");
  }

  @Override
  public void unbind() {
    KefuAdapter.ViewHolder target = this.target;
    // Checking before clearing ensures the fields are nulled only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvType = null;
    target.tvDesc = null;
    target.svSelect = null;
    target.itemView = null;
    target.View = null;
  }
}
