/*
 * Shows one car comment in detail. It loads the comment by the id from the intent, then fills the
 * author header, the like counters, the text and star-rated rows and the images, and pages through
 * replies in the inherited list. initData sends the detail request, and its success sets
 * orderComment, which initOrderComment renders and which the click handlers read for liking,
 * avatar preview and replying. cId is shared state: when the intent carries no id it stays 0 until
 * the loaded comment supplies one, and only then does initOrderComment request the first page of
 * replies. Liking toggles server state and mirrors it in two sets of like views, and posting a
 * reply clears the list and reloads page one.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.CommentReplyAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.model.list.OrderCommentReplyList;
import com.welratia.cardiy.model.result.OrderCommentResult;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.dialog.AddCommentDialog;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;
import com.welratia.cardiy.view.star.SmallStarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CarCommentDetailActivity extends BaseListActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sv_avatar)
    SimpleDraweeView svAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_view_num)
    TextView tvViewNum;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_zan_num2)
    TextView tvZanNum2;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_youhao)
    TextView tvYouhao;
    @BindView(R.id.tv_buy_city)
    TextView tvBuyCity;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_pics)
    LinearLayout llPics;
    @BindView(R.id.iv_zan_2)
    ImageView ivZan2;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.tv_all_comment)
    TextView tvAllComment;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.ll_all_comment)
    LinearLayout llAllComment;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_add_comment)
    TextView tvAddComment;
    @BindView(R.id.iv_change)
    ImageView ivChange;

    /**
     * Labels for the comma-separated scores in pointDetail, matched by position; scores past these
     * eight entries are not shown.
     */
    private static final String[] POINT_NAMES = {"外观", "内饰", "空间", "动力", "操控", "油耗", "舒适性", "安全性"};

    /**
     * Null until the detail request succeeds; the avatar and like handlers check it before use.
     */
    private OrderComment orderComment;
    private CommentReplyAdapter adapter;
    /**
     * Comment id from the "cId" extra, 0 when absent; initOrderComment fills it from the loaded
     * comment, and getlist sends nothing while it is 0.
     */
    private int cId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_comment_detail;
    }

    /**
     * All five views route to onClick, which dispatches on the view id.
     */
    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        svAvatar.setOnClickListener(this);
        llZan.setOnClickListener(this);
        tvAddComment.setOnClickListener(this);
        ivChange.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("点评详情");
        // The default 0 means "no id given", which later makes initOrderComment copy the id from
        // the loaded comment.
        cId = getIntent().getIntExtra("cId", 0);
        adapter = new CommentReplyAdapter(mContext);
        listView.setAdapter(adapter);

        // The user id and guid are added only when logged in; otherwise only the comment id is
        // sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", cId + "");
        if (AppApplication.isLogin()) {
            params.put("userid", AppApplication.getUserId() + "");
            params.put("userguid", AppApplication.getUserGuid());
        }
        getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/order/comment/getinfo", params, OrderCommentResult.class,
                new Response.Listener<OrderCommentResult>() {
                    @Override
                    public void onResponse(OrderCommentResult response) {
                        // On a non-OK code the server message is shown and orderComment stays
                        // null, so nothing is rendered.
                        if (response.getError() == ResponseStatus.STATUS_OK) {
                            orderComment = response.getResults();
                            initOrderComment();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure only shows a toast; the page stays unfilled.
                        showToast(getString(R.string.load_fail));
                    }
                });
    }

    /**
     * Renders the loaded comment. Rows and images are appended to llContent and llPics rather than
     * replacing them, so a second call would duplicate them.
     */
    private void initOrderComment() {
        // Without a user nothing is rendered, and cId is not copied, so replies are not requested
        // when the intent gave no id.
        if (orderComment.getUser() == null) {
            return;
        }
        tvName.setText(orderComment.getUser().getName());
        if (StringUtils.notEmpty(orderComment.getUser().getAvatar())) {
            svAvatar.setImageURI(Uri.parse(orderComment.getUser().getAvatar()));
        } else {
            svAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
        }
        tvCarInfo.setText(orderComment.getTitle());
        tvTime.setText(orderComment.getCreatetime());
        // Concatenating with "" passes a String; setText(int) would treat the count as a string
        // resource id.
        tvViewNum.setText("" + orderComment.getViewNum());
        tvZanNum2.setText("" + orderComment.getZanNum());
        tvZanNum.setText("" + orderComment.getZanNum());
        // isZan picks red or gray for both counters, both icons and the button background; the
        // like handler in onClick repeats these five settings after a toggle.
        if (orderComment.isZan()) {
            tvZanNum.setTextColor(getResources().getColor(R.color.red));
            tvZanNum2.setTextColor(getResources().getColor(R.color.red));
            ivZan.setImageResource(R.drawable.icon_zan_red);
            ivZan2.setImageResource(R.drawable.icon_zan_red);
            llZan.setBackgroundResource(R.drawable.bg_frame25_red);
        } else {
            tvZanNum.setTextColor(getResources().getColor(R.color.light_gray));
            tvZanNum2.setTextColor(getResources().getColor(R.color.light_gray));
            ivZan.setImageResource(R.drawable.icon_zan_gray);
            ivZan2.setImageResource(R.drawable.icon_zan_gray);
            llZan.setBackgroundResource(R.drawable.bg_frame25_grey);
        }

        // Only now is the comment id known when the intent gave none, so the first reply page is
        // requested here.
        if (cId == 0) {
            cId = orderComment.getId();
            page = 1;
            try {
                getlist(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The text, then the points in the order of the comment form.
        addItem("整体印象", orderComment.getContent());
        // Example: pointDetail "4, 5,3" gives three rows labelled with the first three names and
        // 4, 5 and 3 stars; trim removes the space before 5.
        if (StringUtils.notEmpty(orderComment.getPointDetail())) {
            String[] points = orderComment.getPointDetail().split(",");
            for (int i = 0; i < points.length && i < POINT_NAMES.length; i++) {
                addItem(POINT_NAMES[i], "", Integer.parseInt(points[i].trim()));
            }
        }

        // Images are added only when imgs is non-empty.
        if (StringUtils.notEmpty(orderComment.getImgs())) {
            showImg();
        }
    }

    /**
     * A star value of -1 makes the row text-only.
     */
    private void addItem(String name, String content) {
        addItem(name, content, -1);
    }

    /**
     * Inflates the row with llContent as parent for layout params but not attached, then adds it
     * at the end. A star of 0 or more shows SmallStarView with that value; a negative one hides it
     * with GONE so it takes no space.
     */
    private void addItem(String name, String content, int star) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_car_comment_content, llContent, false);
        TextView tvName = item.findViewById(R.id.tv_name);
        TextView tvContent = item.findViewById(R.id.tv_content);
        SmallStarView smallStarView = item.findViewById(R.id.star);
        tvName.setText(name);
        tvContent.setText(content);
        if (star >= 0) {
            smallStarView.setVisibility(View.VISIBLE);
            smallStarView.setStar(star);
        } else {
            smallStarView.setVisibility(View.GONE);
        }
        llContent.addView(item);
    }

    /**
     * Splits imgs on commas into URLs and adds one item_image per URL to llPics, each loaded by
     * Glide with a placeholder. Tapping an image opens ImageDialog on the whole list, starting at
     * that image.
     */
    private void showImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final List<String> urlList = Arrays.asList(orderComment.getImgs().split(","));
                for (int i = 0; i < urlList.size(); i++) {
                    LinearLayout ll_item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_image, llPics, false);
                    ImageView imageView = (ImageView) ll_item.findViewById(R.id.image);
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.img_placeholder);
                    Glide.with(mContext).load(urlList.get(i)).apply(requestOptions).into(imageView);
                    // Each listener keeps its own index copy; tapping the second image opens the
                    // dialog at index 1.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageDialog.newInstance(urlList, finalI).show(mContext.getSupportFragmentManager());
                        }
                    });
                    llPics.addView(ll_item);
                }
            }
        });
    }

    /**
     * Requests ten replies for cId. Page 1 replaces the adapter list, later pages append to it,
     * and load-more is turned off once a page comes back null or empty.
     */
    @Override
    public void getlist(final int page) throws Exception {
        // Re-enabled at the start of every request, so a refresh clears an earlier end-of-list
        // state.
        refresh.setEnableLoadMore(true);
        tvEmpty.setVisibility(View.GONE);
        // Nothing is sent until an id is known; initOrderComment calls this again once the comment
        // supplies one.
        if (cId == 0) {
            return;
        }
        HashMap<String, String> map = new HashMap();
        map.put("pageSize", "10");
        map.put("cId", "" + cId);
        // Later pages send the id of the last loaded reply instead of a page number; page 1 or an
        // empty adapter leaves it out.
        if (adapter != null && adapter.getCount() > 0 && page != 1) {
            map.put("lastId", "" + adapter.getLastId());
        }
        if (AppApplication.isLogin()) {
            map.put("userid", "" + AppApplication.getUserId());
            map.put("userguid", AppApplication.getUserGuid());
        }
        getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/order/comment/reply/getlist",
                map, OrderCommentReplyList.class,
                new com.android.volley.Response.Listener<OrderCommentReplyList>() {
                    @Override
                    public void onResponse(OrderCommentReplyList response) {
                        if (page == 1) {
                            adapter.setList(response.getResults());
                            finishRefresh();
                        } else {
                            adapter.addList(response.getResults());
                            finishRefreshLoadMore();
                        }
                        // The empty placeholder appears only when the list holds no replies after
                        // this page is applied.
                        if (adapter.getCount() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        // Only an empty page ends paging, so after a short page of, say, 4 replies
                        // load-more stays on and the next request returns the empty page that
                        // turns it off.
                        if (response.getResults() == null || response.getResults().size() == 0) {
                            refresh.setEnableLoadMore(false);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only stops the matching refresh or load-more indicator; the
                        // list keeps its contents.
                        if (page == 1) {
                            finishRefresh();
                        } else {
                            finishRefreshLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            // Does nothing before the comment loads, without a user or with an empty avatar URL;
            // otherwise it shows the avatar alone in ImageDialog.
            case R.id.sv_avatar:
                if (orderComment == null || orderComment.getUser() == null) {

                } else if (StringUtils.isEmpty(orderComment.getUser().getAvatar())) {

                } else {
                    List<String> urlList = new ArrayList<>();
                    urlList.add(orderComment.getUser().getAvatar());
                    ImageDialog.newInstance(urlList, 0).show(mContext.getSupportFragmentManager());
                }
                break;
            case R.id.ll_zan:
                // When Utils.isFastClick returns true the tap is dropped, before the login check.
                if (Utils.isFastClick()) {
                    return;
                }
                // Logged-out users are sent to LoginActivity and no like request goes out.
                if (!AppApplication.isLogin()) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                } else if (orderComment != null) {
                    HashMap<String, String> map = new HashMap<>();
                    // cId can still be 0 here when the loaded comment had no user, because
                    // initOrderComment returned before copying the id.
                    map.put("cId", "" + (cId == 0 ? orderComment.getId() : cId));
                    map.put("type", "0");
                    map.put("userid", AppApplication.getUserId() + "");
                    map.put("userguid", AppApplication.getUserGuid());
                    // The current isZan picks the endpoint: a liked comment goes to delete and an
                    // unliked one to add, both with type "0".
                    getDataFromServer(Request.Method.POST, orderComment.isZan() ? "https://api.carservice.example/api2/order/comment/operate/delete"
                            : "https://api.carservice.example/api2/order/comment/operate/add", map, BaseResult.class,
                            new Response.Listener<BaseResult>() {
                                @Override
                                public void onResponse(BaseResult response) {
                                    // Local state changes only on an OK code; errors leave the
                                    // views as they were. Example: liked with 5 likes turns gray
                                    // and shows 4.
                                    if (response.getError() == ResponseStatus.STATUS_OK) {
                                        if (orderComment.isZan()) {
                                            tvZanNum.setTextColor(getResources().getColor(R.color.light_gray));
                                            tvZanNum2.setTextColor(getResources().getColor(R.color.light_gray));
                                            ivZan.setImageResource(R.drawable.icon_zan_gray);
                                            ivZan2.setImageResource(R.drawable.icon_zan_gray);
                                            llZan.setBackgroundResource(R.drawable.bg_frame25_grey);
                                            orderComment.setZanNum(orderComment.getZanNum() - 1);
                                        } else {
                                            tvZanNum.setTextColor(getResources().getColor(R.color.red));
                                            tvZanNum2.setTextColor(getResources().getColor(R.color.red));
                                            ivZan.setImageResource(R.drawable.icon_zan_red);
                                            ivZan2.setImageResource(R.drawable.icon_zan_red);
                                            llZan.setBackgroundResource(R.drawable.bg_frame25_red);
                                            orderComment.setZanNum(orderComment.getZanNum() + 1);
                                        }
                                        // The flip comes after the branch because the branch reads
                                        // the old value to choose colours and the count change.
                                        orderComment.setZan(!orderComment.isZan());
                                        tvZanNum.setText("" + orderComment.getZanNum());
                                        tvZanNum2.setText("" + orderComment.getZanNum());
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });
                }

                break;
            case R.id.tv_add_comment:
                if (Utils.isFastClick()) {
                    return;
                }
                if (!AppApplication.isLogin()) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Passes the comment id to the dialog; on dismiss the replies are cleared,
                    // page 1 is fetched again and the view scrolls to the reply section.
                    AddCommentDialog.newInstance(cId == 0 ? orderComment.getId() : cId, new AddCommentDialog.InnerListener() {
                        @Override
                        public void dismiss() {
                            page = 1;
                            adapter.clearData();
                            // Posted to the main-thread queue, so the scroll runs after the
                            // current event finishes and reads llAllComment's top position then.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {

                                    Rect rect1 = new Rect();
                                    scrollView.getHitRect(rect1);
                                    scrollView.smoothScrollTo(0, llAllComment.getTop());

                                }
                            });
                            try {
                                getlist(page);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show(getSupportFragmentManager());
                }
                break;
            // Toggles between the header and the replies: if the avatar is at least partly on
            // screen, getLocalVisibleRect returns true and the view scrolls to the reply section,
            // otherwise back to the top.
            case R.id.iv_change:
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        scrollView.getHitRect(rect);
                        if (svAvatar.getLocalVisibleRect(rect)) {
                            //item在当前显示区域
                            scrollView.smoothScrollTo(0, llAllComment.getTop());

                        } else {
                            //不在当前显示区域
                            scrollView.smoothScrollTo(0, 0);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
