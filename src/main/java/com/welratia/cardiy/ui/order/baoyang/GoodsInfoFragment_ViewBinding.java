/*
 * Connects GoodsInfoFragment's annotated view fields to the views of its inflated layout and
 * releases them again. The constructor looks up each id inside the given root view and assigns the
 * result to the matching field on the fragment, so the fragment can use those fields once binding
 * has run. unbind sets every one of those fields back to null and drops the reference to the
 * fragment. After that, the fragment holds no views from the old layout, and the binding cannot be
 * used again.
 */
package com.welratia.cardiy.ui.order.baoyang;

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

/**
 * Keeps the fragment only between construction and unbind; a null value means the bindings were
 * already cleared.
 */
public class GoodsInfoFragment_ViewBinding implements Unbinder {
  private GoodsInfoFragment target;

  /**
   * Every lookup is required. A missing id, or a view of another class, stops binding with an
   * error that names the quoted field, so the layout must contain all of these ids with matching
   * types.
   */
  public GoodsInfoFragment_ViewBinding(GoodsInfoFragment target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BGABanner.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.llPics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'llPics'", LinearLayout.class);
    target.tvBuyData = Utils.findRequiredViewAsType(source, R.id.tv_buy_data, "field 'tvBuyData'", TextView.class);
    target.btSelect = Utils.findRequiredViewAsType(source, R.id.bt_select, "field 'btSelect'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.rlBase = Utils.findRequiredViewAsType(source, R.id.rl_base, "field 'rlBase'", LinearLayout.class);
    target.llBottomSelect = Utils.findRequiredViewAsType(source, R.id.ll_bottom_select, "field 'llBottomSelect'", LinearLayout.class);
    // The vBase field is declared as a plain View, so this lookup skips the type cast used for the
    // other fields.
    target.vBase = Utils.findRequiredView(source, R.id.v_base, "field 'vBase'");
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llDetailPadding = Utils.findRequiredViewAsType(source, R.id.ll_detail_padding, "field 'llDetailPadding'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llNormalPrice = Utils.findRequiredViewAsType(source, R.id.ll_normal_price, "field 'llNormalPrice'", LinearLayout.class);
    target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
    target.tvSPrice = Utils.findRequiredViewAsType(source, R.id.tv_s_price, "field 'tvSPrice'", TextView.class);
    target.tvSOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_s_old_price, "field 'tvSOldPrice'", TextView.class);
    target.ivDailySpecial = Utils.findRequiredViewAsType(source, R.id.iv_daily_special, "field 'ivDailySpecial'", ImageView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.llTimeLeft = Utils.findRequiredViewAsType(source, R.id.ll_time_left, "field 'llTimeLeft'", LinearLayout.class);
    target.clDiscount = Utils.findRequiredViewAsType(source, R.id.cl_discount, "field 'clDiscount'", ConstraintLayout.class);
    target.tvDiscountType = Utils.findRequiredViewAsType(source, R.id.tv_discount_type, "field 'tvDiscountType'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
  }

  /**
   * Must be called at most once per binding; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    GoodsInfoFragment target = this.target;
    // Reading the field into a local and then clearing it makes any later call fail fast instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the fragment no longer references views of a
    // discarded layout.
    target.bannerView = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tvSelect = null;
    target.llSelect = null;
    target.llPics = null;
    target.tvBuyData = null;
    target.btSelect = null;
    target.tvSubmit = null;
    target.rlBase = null;
    target.llBottomSelect = null;
    target.vBase = null;
    target.tvShare = null;
    target.tvFavorite = null;
    target.llQuestion = null;
    target.llDetail = null;
    target.llEmpty = null;
    target.scrollView = null;
    target.llDetailPadding = null;
    target.tvHint = null;
    target.tvEmpty = null;
    target.llNormalPrice = null;
    target.tvRmb = null;
    target.tvSPrice = null;
    target.tvSOldPrice = null;
    target.ivDailySpecial = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.llTimeLeft = null;
    target.clDiscount = null;
    target.tvDiscountType = null;
    target.tvDiscount = null;
    target.llDiscount = null;
  }
}
