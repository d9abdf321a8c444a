/*
 * ButterKnife view binding for ShareDialog that looks up seven views in the inflated layout and
 * stores them in the dialog's fields. The constructor does all the lookups at once. unbind() later
 * clears the same fields so the dialog stops holding views. Each lookup requires the view to exist
 * with the stated widget type, so a layout missing any of these ids fails at bind time rather than
 * on first use.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * The source is the dialog's inflated root view, and all seven ids are searched under it; the
   * quoted field names appear only in the error thrown when an id is missing or has another type.
   */
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.llShareWechat = Utils.findRequiredViewAsType(source, R.id.ll_share_wechat, "field 'llShareWechat'", LinearLayout.class);
    target.llPengyouquan = Utils.findRequiredViewAsType(source, R.id.ll_pengyouquan, "field 'llPengyouquan'", LinearLayout.class);
    target.llWeibo = Utils.findRequiredViewAsType(source, R.id.ll_weibo, "field 'llWeibo'", LinearLayout.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // Keeping target as the null marker makes unbind a one-shot call, so a second call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCollect = null;
    target.tvCollect = null;
    target.llCollect = null;
    target.llShareWechat = null;
    target.llPengyouquan = null;
    target.llWeibo = null;
    target.btCancel = null;
  }
}
