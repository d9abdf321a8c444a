/*
 * Bottom sheet for one article that lets the user add or remove it as a favourite, or share it
 * through ShareSDK's OnekeyShare. newInstance stores the article id, the current favourite state,
 * the title and the logo. initData labels the favourite button from that state. onClick either
 * posts the favourite change with Volley through the base class's getDataFromServer and broadcasts
 * the result on EventBus, or builds a share for one of the two Wechat platforms.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareDialog extends BaseDialog {
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_pengyouquan)
    LinearLayout llPengyouquan;
    @BindView(R.id.ll_share_wechat)
    LinearLayout llShareWechat;
    @BindView(R.id.ll_weibo)
    LinearLayout llWeibo;

    /**
     * Article id, sent as article_id and appended to the share page address.
     */
    private int id;
    /**
     * Chooses both the favourite button's label and the endpoint. It is not updated after a
     * successful request, because the dialog dismisses then.
     */
    private boolean isCollect;
    private String title;
    private String logo;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public static ShareDialog newInstance(int id, boolean isCollect, String title, String logo) {
        ShareDialog dataDialog = new ShareDialog();
        dataDialog.setId(id);
        dataDialog.setCollect(isCollect);
        dataDialog.setTitle(title);
        dataDialog.setLogo(logo);
        dataDialog.setAnimStyle(R.style.AnimationFade2);
        dataDialog.setOutCancel(true);
        dataDialog.setShowBottom(true);
        dataDialog.setDimAmout(0.3f);
        return dataDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.ll_collect:
                // The state decides the endpoint: a delete request when the article is already a
                // favourite, an add request otherwise.
                String url = isCollect?"https://app.example/api2/operate/delete": "https://app.example/api2/operate/add";
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", "" + AppApplication.getUserId());
                params.put("userguid", AppApplication.getUserGuid());
                params.put("article_id", "" + id);
                getDataFromServer(Request.Method.POST, url, params, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // When error is not STATUS_OK, the server message is shown and the dialog
                        // stays open, so the user can retry.
                        if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                            showToast(response.optString("message"));
                            return;
                        }
                        BaseEvent event = new BaseEvent();
                        // Event type 6 carries the new favourite state: 0 after removal, 1 after
                        // adding.
                        event.setEventType(6);
                        if(isCollect){
                            showToast("已取消收藏");
                            event.setResults(0);
                        }else{
                            showToast("已收藏");
                            event.setResults(1);
                        }
                        // Posted before dismiss, so subscribers learn the new state while the
                        // dialog is still showing.
                        EventBus.getDefault().post(event);
                        dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only shows a message and leaves the dialog open.
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
            case R.id.ll_pengyouquan:
                // The share is shown before the dialog is dismissed, using the dialog's context.
                showShare(WechatMoments.NAME);
                dismiss();
                break;
            case R.id.ll_share_wechat:
                showShare(Wechat.NAME);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        btCancel.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llPengyouquan.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The label shows the action that a tap performs, so an article already saved offers
        // removal.
        if (isCollect) {
            ivCollect.setImageResource(R.drawable.icon_collect);
            tvCollect.setText("取消收藏");
        }else{
            ivCollect.setImageResource(R.drawable.icon_uncollect);
            tvCollect.setText("收藏");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Builds one OnekeyShare and fills it from the stored fields. The title is used as the title,
     * the text and the comment, and the logo is used as the image. The platform is set only when
     * one is given, and both callers here pass one.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl跳转链接
        oks.setTitleUrl("http://app.example/manager/share_news/index.html?id="+id);
        // text是分享文本
        oks.setText(title);
        // imageUrl网络图片url
        oks.setImageUrl(logo);
        // Title link, share link and site link are the same share page with the article id
        // appended.
        oks.setUrl("http://app.example/manager/share_news/index.html?id="+id);
        // comment是对这条分享的评论
        oks.setComment(title);
        // site是分享此内容的网站名称
        oks.setSite("示例商城");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://app.example/manager/share_news/index.html?id="+id);
        // 启动分享
        oks.show(mContext);
    }
}
