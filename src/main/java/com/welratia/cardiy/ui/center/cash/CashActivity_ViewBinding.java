/*
 * Connects CashActivity's seventeen annotated fields to the views found in its window and clears
 * them when the screen is torn down. Unlike the list-screen binding, it implements Unbinder
 * directly, so there is no superclass to bind first or to call at the end. The constructor fills
 * every field by id with a type check, and unbind sets each of the same seventeen fields back to
 * null, once only.
 */
package com.welratia.cardiy.ui.center.cash;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class CashActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind. The switch to null is how a repeated unbind is
     * detected.
     */
    private CashActivity target;

    @UiThread
    public CashActivity_ViewBinding(CashActivity target) {
        // Defaults to the window's decor view as the search root, so the lookups cover the whole
        // window, toolbar included.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashActivity_ViewBinding(CashActivity target, View source) {
        this.target = target;

        // Every lookup below is required. A missing id or a wrong view type throws an exception
        // that names the field, so renaming an id in the layout makes construction fail here.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvXianjin = Utils.findRequiredViewAsType(source, R.id.tv_xianjin, "field 'tvXianjin'", TextView.class);
        target.rlXianjin = Utils.findRequiredViewAsType(source, R.id.rl_xianjin, "field 'rlXianjin'", RelativeLayout.class);
        target.tvLeijizhe = Utils.findRequiredViewAsType(source, R.id.tv_leijizhe, "field 'tvLeijizhe'", TextView.class);
        target.rlLeijizhe = Utils.findRequiredViewAsType(source, R.id.rl_leijizhe, "field 'rlLeijizhe'", RelativeLayout.class);
        target.tvDaijinquan = Utils.findRequiredViewAsType(source, R.id.tv_daijinquan, "field 'tvDaijinquan'", TextView.class);
        target.llDaijinquan = Utils.findRequiredViewAsType(source, R.id.ll_daijinquan, "field 'llDaijinquan'", LinearLayout.class);
        target.tvHongbao = Utils.findRequiredViewAsType(source, R.id.tv_hongbao, "field 'tvHongbao'", TextView.class);
        target.llHongbao = Utils.findRequiredViewAsType(source, R.id.ll_hongbao, "field 'llHongbao'", LinearLayout.class);
        target.tvMeidou = Utils.findRequiredViewAsType(source, R.id.tv_meidou, "field 'tvMeidou'", TextView.class);
        target.llMeidou = Utils.findRequiredViewAsType(source, R.id.ll_meidou, "field 'llMeidou'", LinearLayout.class);
        target.llXianjinMore = Utils.findRequiredViewAsType(source, R.id.ll_xianjin_more, "field 'llXianjinMore'", LinearLayout.class);
        target.llLeijizheMore = Utils.findRequiredViewAsType(source, R.id.ll_leijizhe_more, "field 'llLeijizheMore'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CashActivity target = this.target;
        // Guards against a double release: a second call throws IllegalStateException instead of
        // silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops each view reference so the activity no longer holds its views after unbind.
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.tvXianjin = null;
        target.rlXianjin = null;
        target.tvLeijizhe = null;
        target.rlLeijizhe = null;
        target.tvDaijinquan = null;
        target.llDaijinquan = null;
        target.tvHongbao = null;
        target.llHongbao = null;
        target.tvMeidou = null;
        target.llMeidou = null;
        target.llXianjinMore = null;
        target.llLeijizheMore = null;
    }
}
