/*
 * Binds and releases SeckillListActivity's slot label container, tab strip, pager and toolbar
 * views for ButterKnife. It implements Unbinder directly, with no parent binding, so unbind only
 * has to clear the fields set here. The one-argument constructor searches from the window's decor
 * view, and the two-argument one searches under the given root.
 */
package com.welratia.cardiy.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

import me.panpf.pagerid.PagerIndicator;

public class SeckillListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null so a second call can be detected.
     */
    private SeckillListActivity target;

    @UiThread
    public SeckillListActivity_ViewBinding(SeckillListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeckillListActivity_ViewBinding(SeckillListActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is absent or the view has a
        // different type. A layout missing any of these views therefore fails at bind time rather
        // than later.
        target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
        target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerIndicator.class);
        target.pagerList = Utils.findRequiredViewAsType(source, R.id.pager_list, "field 'pagerList'", ViewPager.class);
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SeckillListActivity target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views once unbound.
        target.llList = null;
        target.tabStrip = null;
        target.pagerList = null;
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
    }
}
