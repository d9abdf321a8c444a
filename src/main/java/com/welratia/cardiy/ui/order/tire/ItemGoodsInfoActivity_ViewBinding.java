/*
 * Binds and releases the six view fields of ItemGoodsInfoActivity. ButterKnife's Utils looks up
 * each id in a source view and casts the result to the field's type. The one-argument constructor
 * uses the window's decor view as the source, and unbind nulls the fields once per binding.
 */
package com.welratia.cardiy.ui.order.tire;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

import me.panpf.pagerid.PagerIndicator;

public class ItemGoodsInfoActivity_ViewBinding implements Unbinder {
    private ItemGoodsInfoActivity target;

    public ItemGoodsInfoActivity_ViewBinding(ItemGoodsInfoActivity target) {
        // The decor view is the root of the activity window, so every id in the content layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    public ItemGoodsInfoActivity_ViewBinding(ItemGoodsInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the id is missing or the
        // view has another type.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
        target.tvQa = Utils.findRequiredViewAsType(source, R.id.tv_qa, "field 'tvQa'", TextView.class);
        target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerIndicator.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pagerGoods = Utils.findRequiredViewAsType(source, R.id.pager_goods, "field 'pagerGoods'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ItemGoodsInfoActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLeft = null;
        target.tvGoods = null;
        target.tvQa = null;
        target.tabStrip = null;
        target.toolbar = null;
        target.pagerGoods = null;
    }
}
