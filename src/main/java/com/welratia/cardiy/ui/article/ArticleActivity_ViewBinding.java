/*
 * Binds ArticleActivity's annotated view fields to views found by id, and clears them again on
 * unbind. The activity-only constructor uses the window's decor view as the search root. Each
 * lookup both finds the view and casts it, so a missing id or a wrong view type fails at bind time
 * rather than later.
 */
package com.welratia.cardiy.ui.article;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  /**
   * The whole window is the root, so every id in the activity's layout can be found.
   */
  public ArticleActivity_ViewBinding(ArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleActivity_ViewBinding(ArticleActivity target, View source) {
    this.target = target;

    // Butter Knife throws if a required view is missing; the quoted field name appears in that
    // error.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.author_text, "field 'authorText'", TextView.class);
    target.viewnumText = Utils.findRequiredViewAsType(source, R.id.viewnum_text, "field 'viewnumText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvZanNum2 = Utils.findRequiredViewAsType(source, R.id.tv_zan_num2, "field 'tvZanNum2'", TextView.class);
    target.ivZan2 = Utils.findRequiredViewAsType(source, R.id.iv_zan_2, "field 'ivZan2'", ImageView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    target.llZan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArticleActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object is still
    // referenced.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.titleText = null;
    target.authorText = null;
    target.viewnumText = null;
    target.webView = null;
    target.ivZan = null;
    target.tvZanNum2 = null;
    target.ivZan2 = null;
    target.tvZanNum = null;
    target.llZan = null;
  }
}
