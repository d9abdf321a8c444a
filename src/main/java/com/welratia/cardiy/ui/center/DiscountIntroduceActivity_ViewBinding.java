/*
 * Connects DiscountIntroduceActivity's annotated fields to views found by id under a root view,
 * and clears them again in unbind. Each lookup goes through ButterKnife's findRequiredViewAsType,
 * which throws if the id is absent or the view is not of the stated class. The inflated layout
 * must therefore hold all eight ids.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class DiscountIntroduceActivity_ViewBinding implements Unbinder {

    private DiscountIntroduceActivity target;

    /**
     * With no explicit root, the search runs under the activity window's decor view, so the
     * content view must already be set when this is constructed.
     */
    public DiscountIntroduceActivity_ViewBinding(DiscountIntroduceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DiscountIntroduceActivity_ViewBinding(DiscountIntroduceActivity target, View source) {
        // The target is kept so that unbind can later clear the same fields it fills here.
        this.target = target;

        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
        target.imageSv = Utils.findRequiredViewAsType(source, R.id.image_sv, "field 'imageSv'", ScrollView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    /**
     * The first call nulls target, so a second call throws IllegalStateException. Nulling each
     * field drops the activity's references to its views.
     */
    @Override
    public void unbind() {
        DiscountIntroduceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.imageIv = null;
        target.imageSv = null;
        target.webView = null;
    }
}
