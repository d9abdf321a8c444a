/*
 * Connects each view field of CarCommentActivity to the view with the matching id under a source
 * view, and sets those fields back to null when unbinding. The one-argument constructor uses the
 * activity window's decor view as the source, so the whole screen is searched. The base class
 * binding runs first in the constructor and last in unbind, which brackets this class's own
 * fields.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class CarCommentActivity_ViewBinding extends BaseListActivity_ViewBinding {
    /**
     * Activity whose fields are set; it is kept until unbind, and null afterwards marks the
     * bindings as cleared.
     */
    private CarCommentActivity target;

    public CarCommentActivity_ViewBinding(CarCommentActivity target) {
        // Delegates with the window's decor view, the root of everything the activity's layout
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    public CarCommentActivity_ViewBinding(CarCommentActivity target, View source) {
        // Base-class fields are bound first, before any of this class's lookups run.
        super(target, source);

        this.target = target;

        // Each lookup fails at bind time if the id is absent or the view has another type; the
        // quoted field name appears in that error message.
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
        target.pbWaiguan = Utils.findRequiredViewAsType(source, R.id.pb_waiguan, "field 'pbWaiguan'", ProgressBar.class);
        target.tvWaiguanPoint = Utils.findRequiredViewAsType(source, R.id.tv_waiguan_point, "field 'tvWaiguanPoint'", TextView.class);
        target.pbNeishi = Utils.findRequiredViewAsType(source, R.id.pb_neishi, "field 'pbNeishi'", ProgressBar.class);
        target.tvNeishiPoint = Utils.findRequiredViewAsType(source, R.id.tv_neishi_point, "field 'tvNeishiPoint'", TextView.class);
        target.pbKongjian = Utils.findRequiredViewAsType(source, R.id.pb_kongjian, "field 'pbKongjian'", ProgressBar.class);
        target.tvKongjianPoint = Utils.findRequiredViewAsType(source, R.id.tv_kongjian_point, "field 'tvKongjianPoint'", TextView.class);
        target.pbDongli = Utils.findRequiredViewAsType(source, R.id.pb_dongli, "field 'pbDongli'", ProgressBar.class);
        target.tvDongliPoint = Utils.findRequiredViewAsType(source, R.id.tv_dongli_point, "field 'tvDongliPoint'", TextView.class);
        target.pbCaokong = Utils.findRequiredViewAsType(source, R.id.pb_caokong, "field 'pbCaokong'", ProgressBar.class);
        target.tvCaokongPoint = Utils.findRequiredViewAsType(source, R.id.tv_caokong_point, "field 'tvCaokongPoint'", TextView.class);
        target.pbYouhao = Utils.findRequiredViewAsType(source, R.id.pb_youhao, "field 'pbYouhao'", ProgressBar.class);
        target.tvYouhaoPoint = Utils.findRequiredViewAsType(source, R.id.tv_youhao_point, "field 'tvYouhaoPoint'", TextView.class);
        target.pbShushixing = Utils.findRequiredViewAsType(source, R.id.pb_shushixing, "field 'pbShushixing'", ProgressBar.class);
        target.tvShushixingPoint = Utils.findRequiredViewAsType(source, R.id.tv_shushixing_point, "field 'tvShushixingPoint'", TextView.class);
        target.pbAnquanxing = Utils.findRequiredViewAsType(source, R.id.pb_anquanxing, "field 'pbAnquanxing'", ProgressBar.class);
        target.tvAnquanxingPoint = Utils.findRequiredViewAsType(source, R.id.tv_anquanxing_point, "field 'tvAnquanxingPoint'", TextView.class);
        target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
        target.llCarType = Utils.findRequiredViewAsType(source, R.id.ll_car_type, "field 'llCarType'", LinearLayout.class);
        target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
        // Bound as the custom ListViewForScrollView type, which the activity relies on when it
        // sets the adapter and item click listener.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.ivDoComment = Utils.findRequiredViewAsType(source, R.id.iv_do_comment, "field 'ivDoComment'", ImageView.class);
    }

    @Override
    public void unbind() {
        CarCommentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call hits the check above instead of
        // running again.
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views after teardown; any
        // later use of these fields will find null.
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.tvCommentNum = null;
        target.pbWaiguan = null;
        target.tvWaiguanPoint = null;
        target.pbNeishi = null;
        target.tvNeishiPoint = null;
        target.pbKongjian = null;
        target.tvKongjianPoint = null;
        target.pbDongli = null;
        target.tvDongliPoint = null;
        target.pbCaokong = null;
        target.tvCaokongPoint = null;
        target.pbYouhao = null;
        target.tvYouhaoPoint = null;
        target.pbShushixing = null;
        target.tvShushixingPoint = null;
        target.pbAnquanxing = null;
        target.tvAnquanxingPoint = null;
        target.tvCarType = null;
        target.llCarType = null;
        target.rvTag = null;
        target.listView = null;
        target.scrollView = null;
        target.ivDoComment = null;

        // The base class clears its own fields last, reversing the order used in the constructor.
        super.unbind();
    }
}
