/*
 * Connects an AddCarCommentActivity to its layout's views and later releases them. The constructor
 * finds each view by id under a root view, checks its class and assigns it to the activity field
 * of that name. unbind clears the same fields once. A view added to the activity needs a line in
 * both places, or it is either left unbound or left referenced after unbinding.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.welratia.cardiy.R;
import com.welratia.cardiy.view.star.StarView;
import com.welratia.cardiy.view.switchview.ShSwitchView;

/**
 * The stored target marks whether the bindings are still live; it becomes null on the first
 * unbind.
 */
public class AddCarCommentActivity_ViewBinding implements Unbinder {
  private AddCarCommentActivity target;

  /**
   * Searches the window's decor view, so the activity's content must be set before this
   * constructor runs.
   */
  public AddCarCommentActivity_ViewBinding(AddCarCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of a different class makes the library throw
   * IllegalStateException naming the quoted field. A layout edit that removes or retypes any of
   * these views is therefore caught when binding, not later in the activity.
   */
  public AddCarCommentActivity_ViewBinding(AddCarCommentActivity target, View source) {
    this.target = target;

    // The photo grid must be a BGASortableNinePhotoLayout, since the activity sets itself as its
    // delegate and reads its capacity.
    target.mPhotoGrid = Utils.findRequiredViewAsType(source, R.id.ng_images, "field 'mPhotoGrid'", BGASortableNinePhotoLayout.class);
    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.llCarType = Utils.findRequiredViewAsType(source, R.id.ll_car_type, "field 'llCarType'", LinearLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvBuyCity = Utils.findRequiredViewAsType(source, R.id.tv_buy_city, "field 'tvBuyCity'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llBuyCity = Utils.findRequiredViewAsType(source, R.id.ll_buy_city, "field 'llBuyCity'", LinearLayout.class);
    target.etYouhao = Utils.findRequiredViewAsType(source, R.id.et_youhao, "field 'etYouhao'", EditText.class);
    target.svTuijian = Utils.findRequiredViewAsType(source, R.id.sv_tuijian, "field 'svTuijian'", ShSwitchView.class);
    target.etZhengti = Utils.findRequiredViewAsType(source, R.id.et_zhengti, "field 'etZhengti'", EditText.class);
    target.etZuixihuan = Utils.findRequiredViewAsType(source, R.id.et_zuixihuan, "field 'etZuixihuan'", EditText.class);
    target.etZuibushuang = Utils.findRequiredViewAsType(source, R.id.et_zuibushuang, "field 'etZuibushuang'", EditText.class);
    target.etLiyou = Utils.findRequiredViewAsType(source, R.id.et_liyou, "field 'etLiyou'", EditText.class);
    // The star views are bound as the app's StarView class, so each of these ids must hold that
    // type in the layout.
    target.svWaiguan = Utils.findRequiredViewAsType(source, R.id.sv_waiguan, "field 'svWaiguan'", StarView.class);
    target.svNeishi = Utils.findRequiredViewAsType(source, R.id.sv_neishi, "field 'svNeishi'", StarView.class);
    target.svKongjian = Utils.findRequiredViewAsType(source, R.id.sv_kongjian, "field 'svKongjian'", StarView.class);
    target.svDongli = Utils.findRequiredViewAsType(source, R.id.sv_dongli, "field 'svDongli'", StarView.class);
    target.svCaokong = Utils.findRequiredViewAsType(source, R.id.sv_caokong, "field 'svCaokong'", StarView.class);
    target.svYouhao = Utils.findRequiredViewAsType(source, R.id.sv_youhao, "field 'svYouhao'", StarView.class);
    target.svShushixing = Utils.findRequiredViewAsType(source, R.id.sv_shushixing, "field 'svShushixing'", StarView.class);
    target.svAnquanxiang = Utils.findRequiredViewAsType(source, R.id.sv_anquanxiang, "field 'svAnquanxiang'", StarView.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the field first; a second unbind then sees null and
    // throws instead of touching the activity again.
    AddCarCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to its views; activity code run
    // after this, such as a late network callback touching these views, would find null.
    target.mPhotoGrid = null;
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.tvCarType = null;
    target.llCarType = null;
    target.etPrice = null;
    target.tvBuyCity = null;
    target.ivRight = null;
    target.llBuyCity = null;
    target.etYouhao = null;
    target.svTuijian = null;
    target.etZhengti = null;
    target.etZuixihuan = null;
    target.etZuibushuang = null;
    target.etLiyou = null;
    target.svWaiguan = null;
    target.svNeishi = null;
    target.svKongjian = null;
    target.svDongli = null;
    target.svCaokong = null;
    target.svYouhao = null;
    target.svShushixing = null;
    target.svAnquanxiang = null;
    target.btSubmit = null;
  }
}
