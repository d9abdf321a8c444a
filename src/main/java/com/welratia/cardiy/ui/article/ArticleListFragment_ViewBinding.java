/*
 * Binds ArticleListFragment's toolbar, banner pager and list views from the fragment's root view,
 * and clears them on unbind. The base binding runs first with the same source, then this class
 * binds its own fields. Unbinding reverses that order.
 */
package com.welratia.cardiy.ui.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;
import com.welratia.cardiy.view.gallery.views.BannerViewPager;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class ArticleListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ArticleListFragment target;

  /**
   * The view source is passed in by the caller.
   */
  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    // Must run before this class's lookups, so the base fragment's fields are bound first.
    super(target, source);

    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_viewPager, "field 'viewPager'", BannerViewPager.class);
    target.newslistView = Utils.findRequiredViewAsType(source, R.id.newslistView, "field 'newslistView'", ListViewForScrollView.class);
  }

  @Override
  public void unbind() {
    ArticleListFragment target = this.target;
    // Throws on a second unbind, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.viewPager = null;
    target.newslistView = null;

    // This class's fields are released before the base class's.
    super.unbind();
  }
}
