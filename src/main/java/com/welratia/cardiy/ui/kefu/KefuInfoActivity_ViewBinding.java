/*
 * Looks up fifteen views of a KefuInfoActivity by resource id and stores them in its fields, then
 * clears those fields on unbind. The superclass binding runs first in the constructor and last in
 * unbind, so whatever it binds is set up before these fields and torn down after them. A binding
 * holds its activity until unbind, and unbind can run only once.
 */
package com.welratia.cardiy.ui.kefu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseListActivity_ViewBinding;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

public class KefuInfoActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private KefuInfoActivity target;

  /**
   * Searches the whole window decor view, so the activity's content view must already be set when
   * this runs.
   */
  public KefuInfoActivity_ViewBinding(KefuInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if the id is missing under source, or the view is not of the given
   * class, ButterKnife throws, and the quoted field name appears in the message.
   */
  public KefuInfoActivity_ViewBinding(KefuInfoActivity target, View source) {
    super(target, source);
    this.target = target;

    target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
    target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'llChange'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewForScrollView.class);
    target.tvRoleName = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvRoleName'", TextView.class);
    target.rlUpdateUserinfo = Utils.findRequiredViewAsType(source, R.id.rl_update_userinfo, "field 'rlUpdateUserinfo'", LinearLayout.class);
    target.llUpdateUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_update_userinfo, "field 'llUpdateUserinfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled. A null here means
    // unbind already ran, so a second call fails at once.
    KefuInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be collected even if the activity
    // object is kept alive.
    target.toolbarLeft = null;
    target.toolbarTitle = null;
    target.toolbarRightText = null;
    target.toolbarRightImg = null;
    target.toolbar = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvContent = null;
    target.llPhone = null;
    target.llChange = null;
    target.listView = null;
    target.tvRoleName = null;
    target.rlUpdateUserinfo = null;
    target.llUpdateUserinfo = null;

    // Runs last so the superclass clears its own fields only after this class is done, mirroring
    // the constructor order.
    super.unbind();
  }
}
