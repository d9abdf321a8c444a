/*
 * Binds the activity's toolbar views, the year label container, the indicator and the pager to its
 * fields, and clears them again on unbind. Each field is filled by a required, type-checked lookup
 * by id. Unbinding works once and then throws.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

import me.panpf.pagerid.PagerIndicator;

public class CarTypeSelectActivity_ViewBinding implements Unbinder {
    private CarTypeSelectActivity target;

    public CarTypeSelectActivity_ViewBinding(CarTypeSelectActivity target) {
        // Uses the window's decor view as the lookup root, which needs the content view already
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public CarTypeSelectActivity_ViewBinding(CarTypeSelectActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes the lookup throw, naming the field in the
        // message.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LinearLayout.class);
        target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerIndicator.class);
        target.pagerFangyuan = Utils.findRequiredViewAsType(source, R.id.pager_fangyuan, "field 'pagerFangyuan'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CarTypeSelectActivity target = this.target;
        // Guards against a second unbind after target was released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity keeps no view references once unbound.
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.listView = null;
        target.tabStrip = null;
        target.pagerFangyuan = null;
    }
}
