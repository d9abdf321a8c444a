/*
 * Binds the activity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id in the source view and assigns the view to the matching field.
 * unbind nulls the same fields so the activity stops holding the views. unbind may run only once;
 * a second call throws.
 */
package com.welratia.cardiy.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.star.StarView;
import com.welratia.cardiy.view.switchview.ShSwitchView;
import com.w4lle.library.NineGridlayout;

public class AddOrderCommentAcitivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are bound. unbind sets it to null, which marks this binding as
     * cleared.
     */
    private AddOrderCommentAcitivity target;

    public AddOrderCommentAcitivity_ViewBinding(AddOrderCommentAcitivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view, so
        // the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AddOrderCommentAcitivity_ViewBinding(AddOrderCommentAcitivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view has
        // another type, so a layout missing any of these ids cannot be bound.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.svTuijian = Utils.findRequiredViewAsType(source, R.id.sv_is_company, "field 'svTuijian'", ShSwitchView.class);
        target.svFuwusheshi = Utils.findRequiredViewAsType(source, R.id.sv_fuwusheshi, "field 'svFuwusheshi'", StarView.class);
        target.svLiucheng = Utils.findRequiredViewAsType(source, R.id.sv_liucheng, "field 'svLiucheng'", StarView.class);
        target.svTaidu = Utils.findRequiredViewAsType(source, R.id.sv_taidu, "field 'svTaidu'", StarView.class);
        target.svShixiao = Utils.findRequiredViewAsType(source, R.id.sv_shixiao, "field 'svShixiao'", StarView.class);
        target.svJiage = Utils.findRequiredViewAsType(source, R.id.sv_jiage, "field 'svJiage'", StarView.class);
        target.svZhiliang = Utils.findRequiredViewAsType(source, R.id.sv_zhiliang, "field 'svZhiliang'", StarView.class);
        target.svFuwunengli = Utils.findRequiredViewAsType(source, R.id.sv_fuwunengli, "field 'svFuwunengli'", StarView.class);
        target.svLiyi = Utils.findRequiredViewAsType(source, R.id.sv_liyi, "field 'svLiyi'", StarView.class);
        target.ngImages = Utils.findRequiredViewAsType(source, R.id.ng_images, "field 'ngImages'", NineGridlayout.class);
        target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    }

    @Override
    public void unbind() {
        AddOrderCommentAcitivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field assigned in the constructor, so the activity no longer references
        // these views after unbinding.
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.svTuijian = null;
        target.svFuwusheshi = null;
        target.svLiucheng = null;
        target.svTaidu = null;
        target.svShixiao = null;
        target.svJiage = null;
        target.svZhiliang = null;
        target.svFuwunengli = null;
        target.svLiyi = null;
        target.ngImages = null;
        target.btSubmit = null;
        target.etContent = null;
    }
}
