/*
 * Binds the many view fields of OrderDetailActivity to ids in its inflated layout and clears them
 * again on unbind. The base binding runs first and handles the inherited fields. The constructor
 * then resolves each id in turn with ButterKnife's Utils. Typed lookups check both that the view
 * exists and its class, while the untyped ones only check that it exists. unbind uses the stored
 * target to refuse a second call, nulls each bound field, and finally calls the base unbind.
 * Fields are assigned one at a time, so a failing lookup leaves the earlier ones already set on
 * the activity.
 */
package com.welratia.cardiy.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderDetailActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * Holds the activity from the end of the constructor until unbind; its null state is how unbind
   * tells whether it has already run.
   */
  private OrderDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity or the first required lookup throws.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below is required, so this layout must contain all of them, including views that are
   * never used on a given order.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each typed lookup finds the id under source and casts the view to the given class. The
    // quoted field name appears only in the exception raised when the id is absent or the class
    // differs.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    // findRequiredView only checks that the id is present and returns a plain View. So line1,
    // circle1 and the other View fields accept any view class at their ids, unlike the typed
    // lookups around them.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.circle1 = Utils.findRequiredView(source, R.id.circle1, "field 'circle1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.circle2 = Utils.findRequiredView(source, R.id.circle2, "field 'circle2'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.circle3 = Utils.findRequiredView(source, R.id.circle3, "field 'circle3'");
    // tv1 to tv3 return to typed lookups, so each of these ids must hold a TextView.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvCanceled = Utils.findRequiredViewAsType(source, R.id.tv_canceled, "field 'tvCanceled'", TextView.class);
    // SimpleDraweeView is Fresco's image view; the class check means a plain ImageView at
    // R.id.logo_img would throw.
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", SimpleDraweeView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.ivNav = Utils.findRequiredViewAsType(source, R.id.iv_nav, "field 'ivNav'", ImageView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    target.tvCarCode = Utils.findRequiredViewAsType(source, R.id.tv_car_code, "field 'tvCarCode'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvSTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_s_time_title, "field 'tvSTimeTitle'", TextView.class);
    target.tvSTime = Utils.findRequiredViewAsType(source, R.id.tv_s_time, "field 'tvSTime'", TextView.class);
    target.llSTime = Utils.findRequiredViewAsType(source, R.id.ll_s_time, "field 'llSTime'", LinearLayout.class);
    target.tvATimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_a_time_title, "field 'tvATimeTitle'", TextView.class);
    target.tvATime = Utils.findRequiredViewAsType(source, R.id.tv_a_time, "field 'tvATime'", TextView.class);
    target.ivATimeRight = Utils.findRequiredViewAsType(source, R.id.iv_a_time_right, "field 'ivATimeRight'", ImageView.class);
    target.llATime = Utils.findRequiredViewAsType(source, R.id.ll_a_time, "field 'llATime'", LinearLayout.class);
    target.tvEmployeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_employee_title, "field 'tvEmployeeTitle'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.ivZiti = Utils.findRequiredViewAsType(source, R.id.iv_ziti, "field 'ivZiti'", ImageView.class);
    target.llZiti = Utils.findRequiredViewAsType(source, R.id.ll_ziti, "field 'llZiti'", LinearLayout.class);
    target.ivKuaidi = Utils.findRequiredViewAsType(source, R.id.iv_kuaidi, "field 'ivKuaidi'", ImageView.class);
    target.llKuaidi = Utils.findRequiredViewAsType(source, R.id.ll_kuaidi, "field 'llKuaidi'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llPolicyDelivery = Utils.findRequiredViewAsType(source, R.id.ll_policy_delivery, "field 'llPolicyDelivery'", LinearLayout.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.llOrderCode = Utils.findRequiredViewAsType(source, R.id.ll_order_code, "field 'llOrderCode'", LinearLayout.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.ivRequireRight = Utils.findRequiredViewAsType(source, R.id.iv_require_right, "field 'ivRequireRight'", ImageView.class);
    target.tvInvoiceDescription = Utils.findRequiredViewAsType(source, R.id.tv_invoice_description, "field 'tvInvoiceDescription'", TextView.class);
    target.llStoreDuringtime = Utils.findRequiredViewAsType(source, R.id.ll_store_duringtime, "field 'llStoreDuringtime'", LinearLayout.class);
    // SmartRefreshLayout comes from a third-party refresh library. The class check still applies,
    // so R.id.refresh must be that class or a subclass.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.tvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_price, "field 'tvBottomPrice'", TextView.class);
    target.tvBottomDetail = Utils.findRequiredViewAsType(source, R.id.tv_bottom_detail, "field 'tvBottomDetail'", TextView.class);
    target.llBottomDetail = Utils.findRequiredViewAsType(source, R.id.ll_bottom_detail, "field 'llBottomDetail'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // The empty-state text and its container are both required ids, whether or not they are
    // visible.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvSosType = Utils.findRequiredViewAsType(source, R.id.tv_sos_type, "field 'tvSosType'", TextView.class);
    target.llSosType = Utils.findRequiredViewAsType(source, R.id.ll_sos_type, "field 'llSosType'", LinearLayout.class);
    target.ivSTime = Utils.findRequiredViewAsType(source, R.id.iv_s_time, "field 'ivSTime'", ImageView.class);
    target.llCarCode = Utils.findRequiredViewAsType(source, R.id.ll_car_code, "field 'llCarCode'", LinearLayout.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tv_car_color, "field 'tvCarColor'", TextView.class);
    target.tvBuyWay = Utils.findRequiredViewAsType(source, R.id.tv_buy_way, "field 'tvBuyWay'", TextView.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    target.tvCarLinkman = Utils.findRequiredViewAsType(source, R.id.tv_car_linkman, "field 'tvCarLinkman'", TextView.class);
    target.tvCarPhone = Utils.findRequiredViewAsType(source, R.id.tv_car_phone, "field 'tvCarPhone'", TextView.class);
    // This is the last lookup. If it throws, every earlier field on the target has already been
    // assigned, and this binding's target field is set but unbind is never reached through it.
    target.llCar = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'llCar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy because the stored field is nulled next, before the resets below run.
    OrderDetailActivity target = this.target;
    // A second call sees the null left by the first and throws, so each binding instance can only
    // be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first marks this binding as used up. The resets below work
    // through the local copy.
    this.target = null;

    // Fields are reset in the order they were bound. A field bound in the constructor but left out
    // here keeps its view reachable from the activity after unbind.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvComplete = null;
    // The untyped View fields from findRequiredView are cleared the same way as the typed ones;
    // their class does not matter here.
    target.line1 = null;
    target.circle1 = null;
    target.line2 = null;
    target.line3 = null;
    target.circle2 = null;
    target.line4 = null;
    target.line5 = null;
    target.circle3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tvProgress = null;
    target.tvCancel = null;
    target.llTop = null;
    target.tvCanceled = null;
    target.logoImg = null;
    target.tvStoreName = null;
    target.contentText = null;
    target.addressText = null;
    target.ivNav = null;
    target.llStore = null;
    target.tvTopDesc = null;
    target.tvCarCode = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvSTimeTitle = null;
    target.tvSTime = null;
    target.llSTime = null;
    target.tvATimeTitle = null;
    target.tvATime = null;
    target.ivATimeRight = null;
    target.llATime = null;
    target.tvEmployeeTitle = null;
    target.tvEmployee = null;
    target.ivPhone = null;
    target.ivRight = null;
    target.llEmployee = null;
    target.ivZiti = null;
    target.llZiti = null;
    target.ivKuaidi = null;
    target.llKuaidi = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.llPolicyDelivery = null;
    target.tvOrderCode = null;
    target.llOrderCode = null;
    target.tvRequire = null;
    target.ivRequireRight = null;
    target.tvInvoiceDescription = null;
    target.llStoreDuringtime = null;
    // Only the reference is dropped; nothing here stops or detaches the refresh layout itself.
    target.refresh = null;
    target.tvBottomPrice = null;
    target.tvBottomDetail = null;
    target.llBottomDetail = null;
    target.tvSubmit = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.tvSosType = null;
    target.llSosType = null;
    target.ivSTime = null;
    target.llCarCode = null;
    target.llOther = null;
    target.tvCarColor = null;
    target.tvBuyWay = null;
    target.tvBuyTime = null;
    target.tvCarLinkman = null;
    target.tvCarPhone = null;
    // This is the final reset. Any field added to the constructor must also be added to this list.
    target.llCar = null;

    // The base class clears its inherited fields last, once this subclass has released everything
    // it bound.
    super.unbind();
  }
}
