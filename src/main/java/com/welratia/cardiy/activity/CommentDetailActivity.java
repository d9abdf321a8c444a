/*
 * Shows one order review fetched by id, and lets the user like or unlike it. onCreate reads the
 * review id and a boolean flag from the Intent and a token from shared preferences, builds the
 * views, and then requests the review through an Rx subscription that works on an IO thread and
 * delivers on the main thread. When a non-null review arrives, initData fills the views and starts
 * a like-state query, and a read-count call follows. The like icon is clickable only when the flag
 * is true. Its handler reads the shared isZan field to choose between like and unlike, and each
 * successful response rewrites that field and the icon.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CommentDetail;
import com.welratia.cardiy.common.ui.albums.ImageAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.view.DataGridView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 订单评价详情
 */
public class CommentDetailActivity extends SwipeBackActivity {
    /**
     * Intent extra key for the review id as an int. When the extra is absent, mId stays at -1 and
     * that value is still sent in the detail and read requests.
     */
    public static final String KEY_COMMENTDETAIL = "key_commentdetail";
    /**
     * Intent extra key for a boolean. When it is false or absent, initView attaches no click
     * listener to the like icon, so the screen is read-only.
     */
    public static final String KEY_COMMENTDETAIL_FLAG = "key_commentdetail_flag";
    private Button mBtnBack;
    private TextView textHeadTitle;
    /**
     * Null until the detail request returns a non-null review. Both the like click handler and
     * initData check it before use.
     */
    private CommentDetail mCommentDetail;

    private ScrollView commentScrollView;
    private DataGridView noScrollgridview;
    private TextView commentOrderId;
    private TextView commentFenshu;
    private TextView commentDec;
    private TextView commentDate;
    private TextView commentLookCount;
    private ImageView commentZan;
    private TextView commentFavCount;
    private TextView commentContent;
    private TextView commentSheshi;
    private TextView commentLiucheng;
    private TextView commentTaidu;
    private TextView commentShixiao;
    private TextView commentJiage;
    private TextView commentZhiliang;
    private TextView commentNengli;
    private TextView commentLiyi;
    private ImageView commentZheti;
    private TextView commentZhetiTip;
    private ImageAdapter imageAdapter = null;
    private int mId;
    private boolean mFlag;
    private String token;
    /**
     * Full image URLs built in initData. The gallery receives this same list, so the position
     * tapped in the grid indexes it directly.
     */
    private ArrayList<String> mList;
    /**
     * Kept so onDestroy can unsubscribe. The read, like, unlike and like-state calls are Retrofit
     * enqueues, and onDestroy does not cancel them.
     */
    private Subscription mCommentSubscription;
    /**
     * Last like state reported by isZanComment or by a like or unlike that succeeded. The like
     * click handler uses it to choose between liking and unliking.
     */
    private boolean isZan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_comment_detail);
        // The -1 default applies when the caller passes no id.
        mId = getIntent().getIntExtra(KEY_COMMENTDETAIL, -1);
        mFlag = getIntent().getBooleanExtra(KEY_COMMENTDETAIL_FLAG, false);
        // An empty string comes back when no token is stored, and it is sent unchanged with the
        // like, unlike and like-state calls.
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        // initView must run before loadOrderComment, because the request callback writes into the
        // views that initView looks up.
        this.initView();
        loadOrderComment();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);

        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        textHeadTitle.setText(R.string.commit_detail_title);

        commentScrollView = (ScrollView) findViewById(R.id.commet_scroll);
        noScrollgridview = (DataGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        commentOrderId = (TextView) findViewById(R.id.order_id);
        commentFenshu = (TextView) findViewById(R.id.commet_fenshu);
        commentDec = (TextView) findViewById(R.id.commet_dec);
        commentDate = (TextView) findViewById(R.id.commet_date);
        commentLookCount = (TextView) findViewById(R.id.commet_look_count);
        commentZan = (ImageView) findViewById(R.id.commet_fav);
        // Without the flag the icon still shows the like state that isZanComment reports, but
        // tapping it does nothing.
        if (mFlag) {
            commentZan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Taps that come before the review has loaded are ignored, because the review
                    // id is needed for the request.
                    if (mCommentDetail == null) {
                        return;
                    }
                    // isZan starts as false, so a tap that lands before the like-state answer
                    // arrives sends a like request.
                    if (isZan) {
                        cancelZanComment(mCommentDetail.getId());
                    } else {
                        zanComment(mCommentDetail.getId());
                    }
                }
            });
        }
        commentFavCount = (TextView) findViewById(R.id.commet_fav_count);
        commentContent = (TextView) findViewById(R.id.comment_serve_1_text);
        commentSheshi = (TextView) findViewById(R.id.comment_serve_2);
        commentLiucheng = (TextView) findViewById(R.id.comment_serve_3);
        commentTaidu = (TextView) findViewById(R.id.comment_serve_4);
        commentShixiao = (TextView) findViewById(R.id.comment_serve_5);
        commentJiage = (TextView) findViewById(R.id.comment_serve_6);
        commentZhiliang = (TextView) findViewById(R.id.comment_serve_7);
        commentNengli = (TextView) findViewById(R.id.comment_server_2);
        commentLiyi = (TextView) findViewById(R.id.comment_server_3);
        commentZheti = (ImageView) findViewById(R.id.comment_serve_1_select);
        commentZhetiTip = (TextView) findViewById(R.id.comment_serve_1_select_tip);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mCommentDetail != null) {
            // The like-state request is asynchronous. Its answer may arrive after the rest of this
            // method has filled the views, and only then does it set the icon.
            isZanComment(mCommentDetail.getId());
            String orderType = "";
            // Types 1 to 5 and 7 each map to a label string. Any other value, such as 6, leaves
            // the prefix empty, so only the order number is shown.
            switch (mCommentDetail.getType()) {
                case 1:
                    orderType = getString(R.string.order_maintain);
                    break;
                case 2:
                    orderType = getString(R.string.order_repair);
                    break;
                case 3:
                    orderType = getString(R.string.order_accident);
                    break;
                case 4:
                    orderType = getString(R.string.order_xub);
                    break;
                case 5:
                    orderType = getString(R.string.order_buycar);
                    break;
                case 7:
                    orderType = getString(R.string.order_chongzhi);
                    break;
                default:
                    break;
            }
            commentOrderId.setText(orderType + mCommentDetail.getOrder_bianhao());
            // The pattern keeps one decimal place and at least one integer digit, so a score of 4
            // shows as "4.0" and 0.5 shows as "0.5" before "分" is appended.
            DecimalFormat df = new DecimalFormat("######0.0");
            commentFenshu.setText(df.format(mCommentDetail.getFenzhi()) + "分");
            String desc = mCommentDetail.getCarDesc();
            if (desc != null) {
                // The text before the first "(" is taken as the plate, and its last three
                // characters are replaced by "***". For "ABC1234(Sedan)", pose is 7, substring(0,
                // 4) gives "ABC1", and the result is "ABC1***(Sedan)". substring needs pose to be
                // at least 3.
                int pose = desc.indexOf("(");
                // A pose of 0 (the text starts with "(") or -1 (there is no "(") goes to the else
                // branch.
                if (pose > 0) {
                    String cc = desc.substring(0, pose - 3) + "***" + desc.substring(pose);
                    commentDec.setText(cc);
                } else {
                    //描述中不含车牌时，拼接车牌与车型，并隐藏车牌后三位
                    if (mCommentDetail.getOrder_chepai() != null && mCommentDetail.getOrder_chepai().length() > 0) {
                        // For plate "XY12345" and description "Sedan", desc becomes
                        // "XY12345(Sedan)", pose is 7, and the masked text is "XY12***(Sedan)".
                        desc = mCommentDetail.getOrder_chepai() + "(" + mCommentDetail.getCarDesc() + ")";
                        pose = desc.indexOf("(");
                        String cc = desc.substring(0, pose - 3) + "***" + desc.substring(pose);
                        commentDec.setText(cc);
                    }
                }
            }
            commentDate.setText(StringUtils.getDate(mCommentDetail.getPosttime()));
            // Concatenating with "" hands setText a String. If a getter returns an int, passing it
            // directly would pick the setText overload that treats the int as a string resource
            // id.
            commentLookCount.setText("" + mCommentDetail.getRead_times());
            commentFavCount.setText("" + mCommentDetail.getZan_times());
            commentContent.setText(mCommentDetail.getContent());
            commentSheshi.setText("" + mCommentDetail.getSheshi());
            commentLiucheng.setText("" + mCommentDetail.getLiucheng());
            commentTaidu.setText("" + mCommentDetail.getTaidu());
            commentShixiao.setText("" + mCommentDetail.getShixiao());
            commentJiage.setText("" + mCommentDetail.getJiage());
            commentZhiliang.setText("" + mCommentDetail.getZhiliang());
            commentNengli.setText("" + mCommentDetail.getNengli());
            commentLiyi.setText("" + mCommentDetail.getLiyi());
            // The level is compared with the suggest string, ignoring case. A match selects the
            // checked image and blue text, and any other non-empty value selects the unchecked
            // image and gray text. A null or empty level leaves the layout defaults.
            if (mCommentDetail.getLevel() != null && mCommentDetail.getLevel().length() > 0) {
                if (mCommentDetail.getLevel().equalsIgnoreCase(getString(R.string.commit_suggest))) {
                    commentZheti.setImageResource(R.drawable.btn_kongjian_s);
                    commentZhetiTip.setText(getString(R.string.commit_suggest));
                    commentZhetiTip.setTextColor(getResources().getColor(R.color.text_color_blue));
                } else {
                    commentZheti.setImageResource(R.drawable.btn_kongjian_n);
                    commentZhetiTip.setText(getString(R.string.commit_suggest_no));
                    commentZhetiTip.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            }
            // pics holds a JSON array of objects, each with a "url" field. Each url is appended to
            // a fixed server prefix. For an object without "url", getString returns null, and the
            // concatenation then ends in "null".
            if (mCommentDetail.getPics() != null && mCommentDetail.getPics().length() > 0) {
                mList = new ArrayList<String>();
                JSONArray array = JSON.parseArray(mCommentDetail.getPics());
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    mList.add("http://www.app-server.example:8080" + object.getString("url"));
                }
                imageAdapter = new ImageAdapter(CommentDetailActivity.this, mList, 1);
                noScrollgridview.setAdapter(imageAdapter);

                // The gallery click handler is set only when images exist. It opens
                // ImageGalleryActivity with the full list and the tapped index.
                noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(CommentDetailActivity.this, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("images", mList);
                        intent.putExtra("position", position);
                        startActivity(intent);

                    }

                });
            }
            // Scrolling runs after all the views are filled, so the target position reflects the
            // final content height.
            commentScrollView.smoothScrollTo(0, 20);
            commentScrollView.setFocusable(true);
        }
    }

    /**
     * 加载订单评论详情数据
     */
    private void loadOrderComment() {
        // A null manager is treated as having no connection: a toast is shown and no request is
        // made. The other three request methods use the same check.
        CarRetrofitManager retrofitManger = CarRetrofitManager.builder();
        if (retrofitManger == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            mCommentSubscription = retrofitManger.getCommentById(mId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CommentDetail>() {
                        @Override
                        public void call(CommentDetail commentDetail) {
                            // A null result is ignored. readComment runs only after a successful
                            // load, so a failed load never counts as a read.
                            if (commentDetail != null) {
                                mCommentDetail = commentDetail;
                                initData();
                                readComment(mId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error in the stream shows a generic toast, and the views keep
                            // their layout defaults.
                            Toast.makeText(CommentDetailActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 浏览帖子统计
     *
     * @param id 帖子id
     */
    private void readComment(int id) {
        // Reports a view of the review to the server. A response whose "error" is "0" changes
        // nothing on screen, and any other outcome shows the load_fail toast.
        CarRetrofitManager retrofitService = CarRetrofitManager.builder();
        if (retrofitService == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            retrofitService.readComment(id)
                    .enqueue(new Callback<ResponseBody>() {
                        // Retrofit on Android calls these callbacks on the main thread, so they
                        // can show toasts and change views directly.
                        @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    // string() reads the whole body. Its IOException is caught
                                    // below and only printed, so the user sees no message in that
                                    // case.
                                    String body = response.body().string();
                                    JSONObject object = JSON.parseObject(body);
                                    String error = object.getString("error");
                                    // The server signals success with an "error" field equal to
                                    // the string "0". A missing field or any other value counts as
                                    // failure.
                                    if (error != null && error.equals("0")) {

                                    } else {
                                        Toast.makeText(CommentDetailActivity.this,
                                                getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(CommentDetailActivity.this,
                                            getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CommentDetailActivity.this,
                                    getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 赞
     *
     * @param id 帖子id
     */
    private void zanComment(int id) {
        CarRetrofitManager retrofitService = CarRetrofitManager.builder();
        if (retrofitService == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the stored token and the review id. The isZan flag and the icon change only in
            // the success branch, so a failed like leaves both as they were.
            retrofitService.zanComment(token,id)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    JSONObject object = JSON.parseObject(body);
                                    String error = object.getString("error");
                                    // On success the icon switches to the liked image, and the next
                                    // tap takes the like back.
                                    if (error != null && error.equals("0")) {
                                        isZan = true;
                                        // ic_collect_s is the liked image. isZanComment uses the
                                        // same image when the server reports that the review is
                                        // liked.
                                        commentZan.setImageResource(R.drawable.ic_collect_s);
                                    } else {
                                        Toast.makeText(CommentDetailActivity.this,
                                                getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(CommentDetailActivity.this,
                                            getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CommentDetailActivity.this,
                                    getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 取消赞
     *
     * @param id 帖子id
     */
    private void cancelZanComment(int id) {
        CarRetrofitManager retrofitService = CarRetrofitManager.builder();
        if (retrofitService == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the stored token and the review id. A failure leaves isZan true, so the next
            // tap tries to unlike again.
            retrofitService.cancelZanComment(token,id)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    JSONObject object = JSON.parseObject(body);
                                    String error = object.getString("error");
                                    // On success the icon switches to the unliked image, and the
                                    // next tap likes it again.
                                    if (error != null && error.equals("0")) {
                                        isZan = false;
                                        // ic_collect_n is the unliked image, and it matches the
                                        // one isZanComment sets for a review that is not liked.
                                        commentZan.setImageResource(R.drawable.ic_collect_n);
                                    } else {
                                        Toast.makeText(CommentDetailActivity.this,
                                                getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(CommentDetailActivity.this,
                                            getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CommentDetailActivity.this,
                                    getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 是否赞
     *
     * @param id 帖子id
     */
    private void isZanComment(int id) {
        CarRetrofitManager retrofitService = CarRetrofitManager.builder();
        if (retrofitService == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Asks the server whether the token's user has liked this review. The answer sets both
            // isZan and the icon, which is what the click handler reads next.
            retrofitService.isZanComment(token,id)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    JSONObject object = JSON.parseObject(body);
                                    String error = object.getString("error");
                                    if (error != null && error.equals("0")) {
                                        // The server's isZan value replaces the field, and the
                                        // icon is chosen to match it.
                                        isZan = object.getBoolean("isZan");
                                        if (isZan) {
                                            commentZan.setImageResource(R.drawable.ic_collect_s);
                                        } else {
                                            commentZan.setImageResource(R.drawable.ic_collect_n);
                                        }
                                    } else {
                                        // A non-"0" error or an empty body is reported as needing
                                        // to log in, unlike the other calls, which show load_fail.
                                        Toast.makeText(CommentDetailActivity.this,
                                                "亲爱的登录后才可查看哦！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(CommentDetailActivity.this,
                                            "亲爱的登录后才可查看哦！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                // A body read error is only printed, and isZan keeps its previous
                                // value.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure shows load_fail and leaves isZan as it was.
                            Toast.makeText(CommentDetailActivity.this,
                                    getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * The lifecycle overrides below call through to super; onDestroy also ends the detail request.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        // Unsubscribing before super stops a late detail result from calling initData or
        // readComment on a destroyed activity.
        if (mCommentSubscription != null) {
            mCommentSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
