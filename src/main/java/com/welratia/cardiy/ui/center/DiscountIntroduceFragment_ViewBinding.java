/*
 * Binds the web view of a DiscountIntroduceFragment from its layout and releases it on unbind.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class DiscountIntroduceFragment_ViewBinding implements Unbinder {
  private DiscountIntroduceFragment target;

  public DiscountIntroduceFragment_ViewBinding(DiscountIntroduceFragment target, View source) {
    this.target = target;

    // Throws if R.id.web_view is missing or is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    DiscountIntroduceFragment target = this.target;
    // A repeated unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
