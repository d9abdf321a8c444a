/*
 * Binds the views of WeiXiuDescribeActivity by id when constructed and nulls them on unbind(), so
 * the activity's fields are usable only between those two calls. Lookups start from the decor view
 * unless another root is passed. Each missing or wrongly typed view raises an exception naming the
 * field it was meant for.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class WeiXiuDescribeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null here means the bindings are gone, and a further unbind() throws.
   */
  private WeiXiuDescribeActivity target;

  public WeiXiuDescribeActivity_ViewBinding(WeiXiuDescribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeiXiuDescribeActivity_ViewBinding(WeiXiuDescribeActivity target, View source) {
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tvBuwei and tvXianxiang hold the fault summaries that initFault writes, and etDesc holds the
    // free text read on save.
    target.tvBuwei = Utils.findRequiredViewAsType(source, R.id.tv_buwei, "field 'tvBuwei'", TextView.class);
    target.llBuwei = Utils.findRequiredViewAsType(source, R.id.ll_buwei, "field 'llBuwei'", LinearLayout.class);
    target.tvXianxiang = Utils.findRequiredViewAsType(source, R.id.tv_xianxiang, "field 'tvXianxiang'", TextView.class);
    target.llXianxiang = Utils.findRequiredViewAsType(source, R.id.ll_xianxiang, "field 'llXianxiang'", LinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
  }

  @Override
  public void unbind() {
    WeiXiuDescribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvBuwei = null;
    target.llBuwei = null;
    target.tvXianxiang = null;
    target.llXianxiang = null;
    target.etDesc = null;
  }
}
