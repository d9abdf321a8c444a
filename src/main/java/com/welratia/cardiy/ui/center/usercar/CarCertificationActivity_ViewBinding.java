/*
 * Binds the sixteen views that CarCertificationActivity's fields need from its layout, and later
 * clears them. The constructor looks up each view by id, checks its type and stores it in the
 * matching field. unbind nulls every one of those fields again. The target reference is kept only
 * between binding and unbinding, so unbind works once.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;

/**
 * Binding object for one activity instance, which is held until unbind is called.
 */
public class CarCertificationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private CarCertificationActivity target;

    public CarCertificationActivity_ViewBinding(CarCertificationActivity target) {
        // Looks views up under the window's decor view, so the activity's content view must
        // already be set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public CarCertificationActivity_ViewBinding(CarCertificationActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the id is absent or the view
        // has another type. The activity is therefore never left half bound with a null field.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
        target.etCarQrCode = Utils.findRequiredViewAsType(source, R.id.et_car_qr_code, "field 'etCarQrCode'", EditText.class);
        target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", SimpleDraweeView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
        target.btnCertification = Utils.findRequiredViewAsType(source, R.id.btn_certification, "field 'btnCertification'", Button.class);
        target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target has
        // been set to null.
        CarCertificationActivity target = this.target;
        // A second unbind throws instead of clearing an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the view references so the fields no longer hold views after unbinding; any use
        // of a field after this meets null.
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.etName = null;
        target.tvPhone = null;
        target.tvSex = null;
        target.llSex = null;
        target.etCarQrCode = null;
        target.logoImg = null;
        target.titleText = null;
        target.contentText = null;
        target.addressText = null;
        target.btnCertification = null;
        target.llStore = null;
    }
}
