/*
 * Binds the activity's view fields to views found by id and clears them again on unbind. It must
 * be built after the layout is set, because every lookup needs its view to exist. unbind may run
 * only once; a second call throws.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class XubaoFirstActivity_ViewBinding implements Unbinder {
    private XubaoFirstActivity target;

    /**
     * Uses the window's decor view as the root, so each id is searched across the whole activity
     * layout.
     */
    public XubaoFirstActivity_ViewBinding(XubaoFirstActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public XubaoFirstActivity_ViewBinding(XubaoFirstActivity target, View source) {
        this.target = target;

        // Each lookup finds the id in source and casts it to the given class; the quoted field
        // text names the field in the error raised when the view is missing.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvMyCar = Utils.findRequiredViewAsType(source, R.id.tv_my_car, "field 'tvMyCar'", TextView.class);
        target.tvInsurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'tvInsurance'", TextView.class);
        target.tvInsuranceDate = Utils.findRequiredViewAsType(source, R.id.tv_insurance_date, "field 'tvInsuranceDate'", TextView.class);
        target.llNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'llNext'", LinearLayout.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    }

    @Override
    public void unbind() {
        XubaoFirstActivity target = this.target;
        // target doubles as the bound flag: unbind nulls it first, so a repeat call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once they are unbound.
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.tvMyCar = null;
        target.tvInsurance = null;
        target.tvInsuranceDate = null;
        target.llNext = null;
        target.ivBottom = null;
    }
}
