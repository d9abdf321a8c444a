/*
 * Looks up each view the center fragment's layout needs inside the given root view, stores it in
 * the matching field of the fragment, and clears those fields again on unbind. The superclass
 * binding runs first in the constructor and last in unbind, so the base list fragment's own views
 * are bound before these and released after them. Each lookup throws an IllegalStateException
 * naming the field when the id is absent or the view has a different class. A layout edit that
 * drops or retypes one of these ids therefore breaks binding when the binding is built, not later
 * when the field is used.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListFragment_ViewBinding;

public class CenterFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private CenterFragment target;

  /**
   * Takes the fragment's inflated root view explicitly as the search root; unlike the activity
   * bindings, there is no one-argument form here.
   */
  public CenterFragment_ViewBinding(CenterFragment target, View source) {
    // Base bindings are made first, so the base list fragment's fields are filled before this
    // class's fields.
    super(target, source);

    this.target = target;

    // Each call finds the id under source, checks and casts it to the given class, and throws with
    // the quoted field description in the message if that fails. The lookups are independent of
    // each other, so their order here does not matter.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.llUpdateUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_update_userinfo, "field 'llUpdateUserinfo'", LinearLayout.class);
    target.rlUpdateUserinfo = Utils.findRequiredViewAsType(source, R.id.rl_update_userinfo, "field 'rlUpdateUserinfo'", RelativeLayout.class);
    target.llWodecheku = Utils.findRequiredViewAsType(source, R.id.ll_wodecheku, "field 'llWodecheku'", LinearLayout.class);
    target.llHuiyuanlexiang = Utils.findRequiredViewAsType(source, R.id.ll_huiyuanlexiang, "field 'llHuiyuanlexiang'", LinearLayout.class);
    target.llMycomment = Utils.findRequiredViewAsType(source, R.id.ll_mycomment, "field 'llMycomment'", LinearLayout.class);
    target.llMycollect = Utils.findRequiredViewAsType(source, R.id.ll_mycollect, "field 'llMycollect'", LinearLayout.class);
    target.llMeizhuangshangcheng = Utils.findRequiredViewAsType(source, R.id.ll_meizhuangshangcheng, "field 'llMeizhuangshangcheng'", LinearLayout.class);
    target.llRuzhu = Utils.findRequiredViewAsType(source, R.id.ll_ruzhu, "field 'llRuzhu'", LinearLayout.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.llYijian = Utils.findRequiredViewAsType(source, R.id.ll_yijian, "field 'llYijian'", LinearLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.tvDefaultcar = Utils.findRequiredViewAsType(source, R.id.tv_defaultcar, "field 'tvDefaultcar'", TextView.class);
    // The avatar field is typed as a Fresco SimpleDraweeView, so the layout must declare that
    // class or a subclass at iv_avatar, or the type check fails.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvOrderMore = Utils.findRequiredViewAsType(source, R.id.tv_order_more, "field 'tvOrderMore'", TextView.class);
    target.llOrderWaitingService = Utils.findRequiredViewAsType(source, R.id.ll_order_waiting_service, "field 'llOrderWaitingService'", LinearLayout.class);
    target.llOrderServicing = Utils.findRequiredViewAsType(source, R.id.ll_order_servicing, "field 'llOrderServicing'", LinearLayout.class);
    target.llWaitingForComment = Utils.findRequiredViewAsType(source, R.id.ll_waiting_for_comment, "field 'llWaitingForComment'", LinearLayout.class);
    target.llDaijinquan = Utils.findRequiredViewAsType(source, R.id.ll_daijinquan, "field 'llDaijinquan'", LinearLayout.class);
    target.tvCashMore = Utils.findRequiredViewAsType(source, R.id.tv_cash_more, "field 'tvCashMore'", TextView.class);
    target.tvXianjin = Utils.findRequiredViewAsType(source, R.id.tv_xianjin, "field 'tvXianjin'", TextView.class);
    target.tvLeijizhi = Utils.findRequiredViewAsType(source, R.id.tv_leijizhi, "field 'tvLeijizhi'", TextView.class);
    target.tvDaijinquan = Utils.findRequiredViewAsType(source, R.id.tv_daijinquan, "field 'tvDaijinquan'", TextView.class);
    target.llCoin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'llCoin'", LinearLayout.class);
    target.llLeijizhe = Utils.findRequiredViewAsType(source, R.id.ll_leijizhe, "field 'llLeijizhe'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before clearing, so a second unbind call hits the
    // check below and throws instead of running twice.
    CenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the fragment outlive its view hierarchy without holding
    // the old views; any use of these fields after this point sees null.
    target.nameText = null;
    target.llUpdateUserinfo = null;
    target.rlUpdateUserinfo = null;
    target.llWodecheku = null;
    target.llHuiyuanlexiang = null;
    target.llMycomment = null;
    target.llMycollect = null;
    target.llMeizhuangshangcheng = null;
    target.llRuzhu = null;
    target.llQuestion = null;
    target.llYijian = null;
    target.llSetting = null;
    target.tvDefaultcar = null;
    target.ivAvatar = null;
    target.tvOrderMore = null;
    target.llOrderWaitingService = null;
    target.llOrderServicing = null;
    target.llWaitingForComment = null;
    target.llDaijinquan = null;
    target.tvCashMore = null;
    target.tvXianjin = null;
    target.tvLeijizhi = null;
    target.tvDaijinquan = null;
    target.llCoin = null;
    target.llLeijizhe = null;

    // Base fields are cleared last, in reverse of the order they were bound.
    super.unbind();
  }
}
