/*
 * Connects each view field of ItemGoodsInfoFragment to the view with the matching id under a given
 * root, and unbind sets them all back to null. The constructor must receive the inflated fragment
 * layout, because every lookup is required: a missing id, or a view of another type, makes the
 * construction throw. The two methods are paired, and a binding can be cleared only once.
 */
package com.welratia.cardiy.ui.order.tire;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.welratia.cardiy.R;

public class ItemGoodsInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is how unbind detects a second call.
   */
  private ItemGoodsInfoFragment target;

  /**
   * source must be the root that holds every id listed below. The order of the lookups does not
   * matter, since each one is independent.
   */
  public ItemGoodsInfoFragment_ViewBinding(ItemGoodsInfoFragment target, View source) {
    this.target = target;

    // The view under bannerView must be a BGABanner. A plain view with that id would fail the type
    // check and throw.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BGABanner.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    // btSelect and rlBase are bound as LinearLayout, so the layout's views for these ids must be
    // LinearLayouts or subclasses of it.
    target.btSelect = Utils.findRequiredViewAsType(source, R.id.bt_select, "field 'btSelect'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.rlBase = Utils.findRequiredViewAsType(source, R.id.rl_base, "field 'rlBase'", LinearLayout.class);
    // vBase is typed as View, so any view type under v_base passes the check.
    target.vBase = Utils.findRequiredViewAsType(source, R.id.v_base, "field 'vBase'", View.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvBuyData = Utils.findRequiredViewAsType(source, R.id.tv_buy_data, "field 'tvBuyData'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llPics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'llPics'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.llNormalPrice = Utils.findRequiredViewAsType(source, R.id.ll_normal_price, "field 'llNormalPrice'", LinearLayout.class);
    target.llBottomSelect = Utils.findRequiredViewAsType(source, R.id.ll_bottom_select, "field 'llBottomSelect'", LinearLayout.class);
    // The scroll container must be a ScrollView, not another scrolling widget.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivDailySpecial = Utils.findRequiredViewAsType(source, R.id.iv_daily_special, "field 'ivDailySpecial'", ImageView.class);
    target.llTimeLeft = Utils.findRequiredViewAsType(source, R.id.ll_time_left, "field 'llTimeLeft'", LinearLayout.class);
    // clDiscount is the one field typed as ConstraintLayout, so the layout under cl_discount must
    // use that class.
    target.clDiscount = Utils.findRequiredViewAsType(source, R.id.cl_discount, "field 'clDiscount'", ConstraintLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llDetailPadding = Utils.findRequiredViewAsType(source, R.id.ll_detail_padding, "field 'llDetailPadding'", LinearLayout.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_s_old_price, "field 'tvSOldPrice'", TextView.class);
    target.tvSPrice = Utils.findRequiredViewAsType(source, R.id.tv_s_price, "field 'tvSPrice'", TextView.class);
    // Each quoted string names the field in the exception message, which tells you which binding
    // failed when a layout changes.
    target.tvDiscountType = Utils.findRequiredViewAsType(source, R.id.tv_discount_type, "field 'tvDiscountType'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemGoodsInfoFragment target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding is marked as used even though the
    // fields are nulled afterwards.
    this.target = null;

    // After this, every bound field is null. Fragment code that touches them after unbind will hit
    // a NullPointerException.
    target.bannerView = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.tvFavorite = null;
    target.tvShare = null;
    target.btSelect = null;
    target.tvSubmit = null;
    target.tvHint = null;
    target.rlBase = null;
    target.vBase = null;
    target.tvSelect = null;
    target.llSelect = null;
    target.llDiscount = null;
    target.llEmpty = null;
    target.tvBuyData = null;
    target.tvContent = null;
    target.llPics = null;
    target.llDetail = null;
    target.llQuestion = null;
    target.llNormalPrice = null;
    target.llBottomSelect = null;
    target.scrollView = null;
    target.ivDailySpecial = null;
    target.llTimeLeft = null;
    target.clDiscount = null;
    target.tvDiscount = null;
    target.llDetailPadding = null;
    target.tvRmb = null;
    target.tvPrice = null;
    target.tvSOldPrice = null;
    target.tvSPrice = null;
    target.tvDiscountType = null;
  }
}
