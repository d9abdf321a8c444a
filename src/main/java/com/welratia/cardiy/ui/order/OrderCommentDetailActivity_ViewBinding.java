/*
 * Binds each view field of OrderCommentDetailActivity to the view with the matching id in an
 * inflated layout, then clears those fields when asked. The constructor first lets
 * BaseListActivity_ViewBinding bind the inherited fields. It then looks up every id below with
 * ButterKnife's Utils helpers, which throw on the first id that is missing or has the wrong class.
 * unbind nulls the same fields and hands off to the base class last. Each instance is used once:
 * create it after the layout exists and call unbind at most once.
 */
package com.welratia.cardiy.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class OrderCommentDetailActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * Set at the end of binding and cleared by unbind. unbind treats null here as a sign that it has
   * already run, so nothing else should clear it.
   */
  private OrderCommentDetailActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set;
   * otherwise the first required lookup finds nothing and throws.
   */
  public OrderCommentDetailActivity_ViewBinding(OrderCommentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, which may be any view that contains every id below. All lookups
   * are required, so a layout missing even one id makes construction throw instead of leaving a
   * field null.
   */
  public OrderCommentDetailActivity_ViewBinding(OrderCommentDetailActivity target, View source) {
    // Binds the fields declared higher in the activity hierarchy against the same source view
    // before this class binds its own.
    super(target, source);

    this.target = target;

    // Finds the view by id under source and checks that it is an ImageView. The quoted string only
    // names the field in the exception message; for example, a TextView at R.id.toolbar_left
    // throws here instead of being assigned.
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.svAvatar = Utils.findRequiredViewAsType(source, R.id.sv_avatar, "field 'svAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvZanNum2 = Utils.findRequiredViewAsType(source, R.id.tv_zan_num2, "field 'tvZanNum2'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSheng = Utils.findRequiredViewAsType(source, R.id.tv_sheng, "field 'tvSheng'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // From here the fields come in ProgressBar and TextView pairs that share a stem, such as
    // pbSheshi with tvSheshiPoint. Both halves of each pair are required ids.
    target.pbSheshi = Utils.findRequiredViewAsType(source, R.id.pb_sheshi, "field 'pbSheshi'", ProgressBar.class);
    target.tvSheshiPoint = Utils.findRequiredViewAsType(source, R.id.tv_sheshi_point, "field 'tvSheshiPoint'", TextView.class);
    target.pbLiucheng = Utils.findRequiredViewAsType(source, R.id.pb_liucheng, "field 'pbLiucheng'", ProgressBar.class);
    target.tvLiuchengPoint = Utils.findRequiredViewAsType(source, R.id.tv_liucheng_point, "field 'tvLiuchengPoint'", TextView.class);
    target.pbTaidu = Utils.findRequiredViewAsType(source, R.id.pb_taidu, "field 'pbTaidu'", ProgressBar.class);
    target.tvTaiduPoint = Utils.findRequiredViewAsType(source, R.id.tv_taidu_point, "field 'tvTaiduPoint'", TextView.class);
    target.pbShixiao = Utils.findRequiredViewAsType(source, R.id.pb_shixiao, "field 'pbShixiao'", ProgressBar.class);
    target.tvShixiaoPoint = Utils.findRequiredViewAsType(source, R.id.tv_shixiao_point, "field 'tvShixiaoPoint'", TextView.class);
    target.pbJiage = Utils.findRequiredViewAsType(source, R.id.pb_jiage, "field 'pbJiage'", ProgressBar.class);
    target.tvJiagePoint = Utils.findRequiredViewAsType(source, R.id.tv_jiage_point, "field 'tvJiagePoint'", TextView.class);
    target.pbZhiliang = Utils.findRequiredViewAsType(source, R.id.pb_zhiliang, "field 'pbZhiliang'", ProgressBar.class);
    target.tvZhiliangPoint = Utils.findRequiredViewAsType(source, R.id.tv_zhiliang_point, "field 'tvZhiliangPoint'", TextView.class);
    target.pbNengli = Utils.findRequiredViewAsType(source, R.id.pb_nengli, "field 'pbNengli'", ProgressBar.class);
    target.tvNengliPoint = Utils.findRequiredViewAsType(source, R.id.tv_nengli_point, "field 'tvNengliPoint'", TextView.class);
    target.pbLiyi = Utils.findRequiredViewAsType(source, R.id.pb_liyi, "field 'pbLiyi'", ProgressBar.class);
    target.tvLiyiPoint = Utils.findRequiredViewAsType(source, R.id.tv_liyi_point, "field 'tvLiyiPoint'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llPics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'llPics'", LinearLayout.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    target.tvViewNum = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tvViewNum'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.ivZan2 = Utils.findRequiredViewAsType(source, R.id.iv_zan_2, "field 'ivZan2'", ImageView.class);
    target.llZan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
    // The check uses the concrete ListViewForScrollView class, so a plain ListView at this id
    // fails the type check.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tv_add_comment, "field 'tvAddComment'", TextView.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvAllComment = Utils.findRequiredViewAsType(source, R.id.tv_all_comment, "field 'tvAllComment'", TextView.class);
    target.llAllComment = Utils.findRequiredViewAsType(source, R.id.ll_all_comment, "field 'llAllComment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy because the stored field is nulled before the resets below run.
    OrderCommentDetailActivity target = this.target;
    // A second call finds the null left by the first and throws, so unbinding twice is an error
    // rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor needs a matching reset here. Any field left out
    // keeps its view reachable from the activity after unbind.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.svAvatar = null;
    target.tvName = null;
    target.tvCarInfo = null;
    target.tvZanNum2 = null;
    target.tvTime = null;
    target.tvSheng = null;
    target.tvTotalPrice = null;
    target.pbSheshi = null;
    target.tvSheshiPoint = null;
    target.pbLiucheng = null;
    target.tvLiuchengPoint = null;
    target.pbTaidu = null;
    target.tvTaiduPoint = null;
    target.pbShixiao = null;
    target.tvShixiaoPoint = null;
    target.pbJiage = null;
    target.tvJiagePoint = null;
    target.pbZhiliang = null;
    target.tvZhiliangPoint = null;
    target.pbNengli = null;
    target.tvNengliPoint = null;
    target.pbLiyi = null;
    target.tvLiyiPoint = null;
    target.tvContent = null;
    target.llPics = null;
    target.tvZanNum = null;
    target.tvViewNum = null;
    target.ivZan = null;
    target.ivZan2 = null;
    target.llZan = null;
    target.listView = null;
    target.tvAddComment = null;
    target.ivChange = null;
    target.tvEmpty = null;
    target.scrollView = null;
    target.tvAllComment = null;
    target.llAllComment = null;

    // The base class clears the inherited fields only after this class has finished clearing its
    // own.
    super.unbind();
  }
}
