/*
 * Adds the fragment's ListView to the base list fragment's bindings and releases it on unbind
 * before the base views. A missing id, or a view that is not a ListView, throws at construction,
 * and unbinding twice throws.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;

public class CommentListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private CommentListFragment target;

  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
