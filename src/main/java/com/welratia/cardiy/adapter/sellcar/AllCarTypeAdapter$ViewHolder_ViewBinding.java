/*
 * Binds the two views of an AllCarTypeAdapter row holder by looking up the name text and the
 * nine-grid image layout by id in the row view and casting each to its field type. Calling unbind
 * clears both fields, and it can succeed only once per binding.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.w4lle.library.NineGridlayout;

public class AllCarTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllCarTypeAdapter.ViewHolder target;

  @UiThread
  public AllCarTypeAdapter$ViewHolder_ViewBinding(AllCarTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ngImage = Utils.findRequiredViewAsType(source, R.id.ng_image, "field 'ngImage'", NineGridlayout.class);
  }

  @Override
  public void unbind() {
    AllCarTypeAdapter.ViewHolder target = this.target;
    // Nulling target first means a second unbind finds null and throws, rather than clearing the
    // fields again without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ngImage = null;
  }
}
