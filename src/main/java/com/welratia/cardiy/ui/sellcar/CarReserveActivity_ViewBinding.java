/*
 * Binds the views of CarReserveActivity's layout to its annotated fields and clears them again.
 * The constructor looks up each view by id in a source view, checks its type, and stores it in the
 * matching field of the activity, so a missing or wrongly typed view fails at bind time with the
 * field named in the error. unbind reverses this by nulling every field and dropping the activity
 * reference, and calling it a second time throws.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.widget.ColorIndicator;

public class CarReserveActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null on unbind so a repeated call can be
     * detected.
     */
    private CarReserveActivity target;

    public CarReserveActivity_ViewBinding(CarReserveActivity target) {
        // With no source given, the window's decor view is searched, so every id in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each field is looked up and type-checked in the order listed. The string argument names the
     * field in the exception if the id is absent or the view has a different class.
     */
    public CarReserveActivity_ViewBinding(CarReserveActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws rather than returning null, so after construction every
        // listed field holds a view.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivCartype = Utils.findRequiredViewAsType(source, R.id.iv_cartype, "field 'ivCartype'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCarTypeDetail = Utils.findRequiredViewAsType(source, R.id.tv_car_type_detail, "field 'tvCarTypeDetail'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
        target.llDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'llDots'", LinearLayout.class);
        target.dotIndicator = Utils.findRequiredViewAsType(source, R.id.dot_indicator, "field 'dotIndicator'", ColorIndicator.class);
        target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tv_car_color, "field 'tvCarColor'", TextView.class);
        target.tvBuyWay = Utils.findRequiredViewAsType(source, R.id.tv_buy_way, "field 'tvBuyWay'", TextView.class);
        target.llBuyWay = Utils.findRequiredViewAsType(source, R.id.ll_buy_way, "field 'llBuyWay'", LinearLayout.class);
        target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
        target.llBuyTime = Utils.findRequiredViewAsType(source, R.id.ll_buy_time, "field 'llBuyTime'", LinearLayout.class);
        target.tvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
        target.tvLinkPhone = Utils.findRequiredViewAsType(source, R.id.tv_link_phone, "field 'tvLinkPhone'", TextView.class);
        target.tvEmployeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tvEmployeeTitle'", TextView.class);
        target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
        target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
        target.llOrderCode = Utils.findRequiredViewAsType(source, R.id.ll_order_code, "field 'llOrderCode'", LinearLayout.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.ivRequireRight = Utils.findRequiredViewAsType(source, R.id.iv_require_right, "field 'ivRequireRight'", ImageView.class);
        target.tvInvoiceDescription = Utils.findRequiredViewAsType(source, R.id.tv_invoice_description, "field 'tvInvoiceDescription'", TextView.class);
        target.llStoreDuringtime = Utils.findRequiredViewAsType(source, R.id.ll_store_duringtime, "field 'llStoreDuringtime'", LinearLayout.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        CarReserveActivity target = this.target;
        // A second unbind finds target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // the activity.
        this.target = null;

        // Nulling each view field drops the activity's references to views of a layout that is
        // being torn down.
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.ivCartype = null;
        target.tvName = null;
        target.tvCarTypeDetail = null;
        target.tvPrice = null;
        target.tvOldPrice = null;
        target.llDots = null;
        target.dotIndicator = null;
        target.tvCarColor = null;
        target.tvBuyWay = null;
        target.llBuyWay = null;
        target.tvBuyTime = null;
        target.llBuyTime = null;
        target.tvLinkman = null;
        target.tvLinkPhone = null;
        target.tvEmployeeTitle = null;
        target.tvEmployee = null;
        target.ivPhone = null;
        target.ivRight = null;
        target.llEmployee = null;
        target.tvOrderCode = null;
        target.llOrderCode = null;
        target.tvRequire = null;
        target.ivRequireRight = null;
        target.tvInvoiceDescription = null;
        target.llStoreDuringtime = null;
        target.btnSubmit = null;
    }
}
