/*
 * Binds CarCommentDetailActivity's @BindView fields with ButterKnife. The constructor lets the
 * base class bind its own views first, then looks up each id under the given root view and assigns
 * it to the matching field; unbind reverses this by nulling the fields and then calling the base
 * unbind. A missing view or one of the wrong type makes the lookup throw, with the quoted field
 * description in the message.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class CarCommentDetailActivity_ViewBinding extends BaseListActivity_ViewBinding {
    /**
     * Held until unbind; null means the bindings were already cleared.
     */
    private CarCommentDetailActivity target;

    public CarCommentDetailActivity_ViewBinding(CarCommentDetailActivity target) {
        // With only the activity given, the window's decor view is the root, so ids are searched
        // across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public CarCommentDetailActivity_ViewBinding(CarCommentDetailActivity target, View source) {
        // The base binding runs first, so inherited fields are set before this class's own.
        super(target, source);

        this.target = target;

        // The description string is used only in the error message when the lookup fails.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.svAvatar = Utils.findRequiredViewAsType(source, R.id.sv_avatar, "field 'svAvatar'", SimpleDraweeView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
        target.tvViewNum = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tvViewNum'", TextView.class);
        target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
        target.tvZanNum2 = Utils.findRequiredViewAsType(source, R.id.tv_zan_num2, "field 'tvZanNum2'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvYouhao = Utils.findRequiredViewAsType(source, R.id.tv_youhao, "field 'tvYouhao'", TextView.class);
        target.tvBuyCity = Utils.findRequiredViewAsType(source, R.id.tv_buy_city, "field 'tvBuyCity'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.llPics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'llPics'", LinearLayout.class);
        target.ivZan2 = Utils.findRequiredViewAsType(source, R.id.iv_zan_2, "field 'ivZan2'", ImageView.class);
        target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
        target.llZan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
        target.tvAllComment = Utils.findRequiredViewAsType(source, R.id.tv_all_comment, "field 'tvAllComment'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
        target.llAllComment = Utils.findRequiredViewAsType(source, R.id.ll_all_comment, "field 'llAllComment'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tv_add_comment, "field 'tvAddComment'", TextView.class);
        target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
    }

    @Override
    public void unbind() {
        CarCommentDetailActivity target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.svAvatar = null;
        target.tvName = null;
        target.tvCarInfo = null;
        target.tvViewNum = null;
        target.ivZan = null;
        target.tvZanNum2 = null;
        target.tvTime = null;
        target.tvPrice = null;
        target.tvYouhao = null;
        target.tvBuyCity = null;
        target.llContent = null;
        target.llPics = null;
        target.ivZan2 = null;
        target.tvZanNum = null;
        target.llZan = null;
        target.tvAllComment = null;
        target.listView = null;
        target.llAllComment = null;
        target.scrollView = null;
        target.tvAddComment = null;
        target.ivChange = null;

        // The base unbind runs last, after this class's fields are cleared.
        super.unbind();
    }
}
