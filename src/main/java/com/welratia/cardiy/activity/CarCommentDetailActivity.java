/*
 * Shows one car-series comment, fetched by the id passed in the launching Intent, and lets the
 * user like or unlike it. onCreate reads the id, a flag that enables the like icon, and a stored
 * token, binds the views in initView, then calls loadCommentDetail. When the RxJava fetch delivers
 * a non-null detail, initData fills the views and asks the server whether this token already liked
 * the comment, and a read report follows. The like state lives in isZan and the like icon: the
 * status query and the like and unlike callbacks update both, and a tap picks like or unlike from
 * isZan.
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
import com.welratia.cardiy.common.model.CarCommentDetail;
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
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarCommentDetailActivity extends SwipeBackActivity {
    /**
     * Intent extra key for the int id of the comment to show; when the extra is missing the id
     * becomes -1, and loadCommentDetail still sends that value as the id.
     */
    public static final String KEY_COMMENTDETAIL = "key_commentdetail";
    /**
     * Intent extra key for a boolean that makes the like icon clickable when true; when it is
     * absent the value is false and taps on the icon do nothing.
     */
    public static final String KEY_COMMENTDETAIL_FLAG = "key_commentdetail_flag";
    /**
     * Comment id from KEY_COMMENTDETAIL, used for the detail fetch and the read report.
     */
    private int mId;
    /**
     * Read from shared preferences under "token" with an empty default, and sent with the like,
     * unlike and like-status requests.
     */
    private String token;
    private boolean mFlag;
    /**
     * Last loaded detail; it is null until initData runs, and the like click handler returns early
     * while it is null.
     */
    protected CarCommentDetail mCarCommentDetail;
    private Button mBtnBack;
    private TextView textHeadTitle;
    private DataGridView noScrollgridview;
    /**
     * Created only in initData, and only when the detail carries pictures.
     */
    private ImageAdapter imageAdapter = null;
    private TextView commentFenshu;
    private TextView commentDec;
    private TextView commentDate;
    private TextView commentLookCount;
    private ImageView commentZan;
    private TextView commentFavCount;
    private ImageView commentZheTi;
    private TextView commentZhetiTip;
    private TextView commentContent;
    private TextView commentZuiXiHuanText;
    private TextView commentZuiBuXiHuanText;
    private TextView commentLiYouText;
    private TextView commentWaiGuan;
    private TextView commentWaiGuanText;
    private TextView commentNeiShi;
    private TextView commentNeiShiText;
    private TextView commentDongLi;
    private TextView commentDongLiText;
    private TextView commentKongJian;
    private TextView commentKongJianText;
    private TextView commentCaoKong;
    private TextView commentCaoKongText;
    private TextView commentAnQuanXing;
    private TextView commentAnQuanXingText;
    private TextView commentYouHao;
    private TextView commentYouHaoText;
    private TextView commentShuShiXing;
    private TextView commentShuShiXingText;
    /**
     * Whether the current token has liked the comment. It starts false, is set by the status query
     * and by the like and unlike callbacks, and is read by the click handler to choose the
     * request.
     */
    private boolean isZan = false;
    /**
     * Full picture URLs built in initData. The same list backs the grid adapter and is passed to
     * the gallery, so a grid position is also a valid gallery index.
     */
    private ArrayList<String> mList;
    private ScrollView commentScrollView;
    /**
     * Kept so onDestroy can unsubscribe the detail fetch; it stays null when no manager was
     * available and no request was made.
     */
    private Subscription mDetailSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById searches the inflated
        // layout.
        setContentView(R.layout.activity_car_comment_detail);
        mId = getIntent().getIntExtra(KEY_COMMENTDETAIL, -1);
        mFlag = getIntent().getBooleanExtra(KEY_COMMENTDETAIL_FLAG, false);
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        // Reset so the like click handler ignores taps until a detail has arrived.
        mCarCommentDetail = null;
        // initView must run before loadCommentDetail, because the fetch result writes into the
        // views bound here.
        initView();
        loadCommentDetail();
    }

    /**
     * Looks up the views and wires the back button and, when mFlag is set, the like toggle; it
     * sets no comment data, so the content views keep their layout defaults until initData.
     */
    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textHeadTitle.setText(R.string.commit_detail_title);
        commentScrollView = (ScrollView)findViewById(R.id.commet_scroll);
        noScrollgridview = (DataGridView) findViewById(R.id.noScrollgridview);
        // A transparent selector, so tapping a picture in the grid shows no highlight over it.
        noScrollgridview.setSelector(new ColorDrawable(
                Color.TRANSPARENT));
        commentFenshu = (TextView) findViewById(R.id.commet_fenshu);
        commentDec = (TextView) findViewById(R.id.commet_dec);
        commentDate = (TextView) findViewById(R.id.commet_date);
        commentLookCount = (TextView) findViewById(R.id.commet_look_count);
        commentZan = (ImageView) findViewById(R.id.commet_fav);
        // The listener is attached only when the launching Intent asked for it; without it the
        // icon still shows the like state but does nothing on tap.
        if (mFlag) {
            commentZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the detail may not be loaded yet
                    if (mCarCommentDetail == null) {
                        return;
                    }
                    // isZan changes only in the success callbacks, so the request sent follows the
                    // last state the server confirmed, not the icon's look at the moment of the
                    // tap.
                    if (isZan) {
                        cancelZanChexiComment(mCarCommentDetail.getId());
                    } else {
                        zanChexiComment(mCarCommentDetail.getId());
                    }
                }
            });
        }
        commentFavCount = (TextView) findViewById(R.id.commet_fav_count);
        // The image and tip below show the recommendation state that initData picks from the
        // detail's zhengti value.
        commentZheTi = (ImageView) findViewById(R.id.comment_serve_1_select);
        commentZhetiTip = (TextView) findViewById(R.id.comment_serve_1_select_tip);
        commentContent = (TextView) findViewById(R.id.comment_serve_1_text);
        commentZuiXiHuanText = (TextView) findViewById(R.id.comment_serve_2_text);
        commentZuiBuXiHuanText = (TextView) findViewById(R.id.comment_serve_3_text);
        commentLiYouText = (TextView) findViewById(R.id.comment_serve_4_text);

        // Each aspect uses a pair of views: the plain one gets the aspect value as text, the _text
        // one gets the written content for that aspect.
        commentWaiGuan = (TextView) findViewById(R.id.comment_chexing_1);
        commentWaiGuanText = (TextView) findViewById(R.id.comment_chexing_1_text);

        commentNeiShi = (TextView) findViewById(R.id.comment_chexing_2);
        commentNeiShiText = (TextView) findViewById(R.id.comment_chexing_2_text);
        // Layout slots are numbered by position, and these bindings fix which getter lands where:
        // slot 3 is KongJian, 4 DongLi, 5 CaoKong, 6 YouHao, 7 ShuShiXing, 8 AnQuanXing, so field
        // order is not slot order.
        commentKongJian = (TextView) findViewById(R.id.comment_chexing_3);
        commentKongJianText = (TextView) findViewById(R.id.comment_chexing_3_text);

        commentDongLi = (TextView) findViewById(R.id.comment_chexing_4);

        commentDongLiText = (TextView) findViewById(R.id.comment_chexing_4_text);

        commentCaoKong = (TextView) findViewById(R.id.comment_chexing_5);

        commentCaoKongText = (TextView) findViewById(R.id.comment_chexing_5_text);
        commentYouHao = (TextView) findViewById(R.id.comment_chexing_6);
        commentYouHaoText = (TextView) findViewById(R.id.comment_chexing_6_text);
        commentShuShiXing = (TextView) findViewById(R.id.comment_chexing_7);
        commentShuShiXingText = (TextView) findViewById(R.id.comment_chexing_7_text);
        commentAnQuanXing = (TextView) findViewById(R.id.comment_chexing_8);
        commentAnQuanXingText = (TextView) findViewById(R.id.comment_chexing_8_text);
    }

    /**
     * Stores the detail and, when it is non-null, starts the like-status query, fills the text
     * views, sets the recommendation badge and builds the picture grid. A null argument only
     * clears mCarCommentDetail and leaves the views unchanged.
     */
    private void initData(CarCommentDetail carCommentDetail) {
        mCarCommentDetail = carCommentDetail;
        if (mCarCommentDetail != null) {
            // Started first but asynchronous, so the like icon changes only after the texts below
            // are already set.
            isZanChexiComment(mCarCommentDetail.getId());
            // The pattern keeps exactly one decimal and at least one integer digit: 4 shows as
            // "4.0" and 3.76 as "3.8".
            DecimalFormat df = new DecimalFormat("######0.0");
            commentFenshu.setText(df.format(mCarCommentDetail.getFenzhi()) + "分");
            commentDec.setText(mCarCommentDetail.getChexiName());
            commentDate.setText(StringUtils.getDate(mCarCommentDetail.getPosttime()));
            // Concatenating with "" passes a String to setText; a bare int would select
            // setText(int), which expects a resource id.
            commentLookCount.setText("" + mCarCommentDetail.getReadTimes());
            commentFavCount.setText("" + mCarCommentDetail.getZanTimes());
            commentContent.setText(mCarCommentDetail.getZhengtiContent());
            commentZuiXiHuanText.setText(mCarCommentDetail.getZuixihuanContent());
            commentZuiBuXiHuanText.setText(mCarCommentDetail.getZuibushuangContent());
            commentLiYouText.setText(mCarCommentDetail.getXuangouliyouContent());

            commentWaiGuan.setText("" + mCarCommentDetail.getWaiguan());
            commentWaiGuanText.setText(mCarCommentDetail.getWaiguanContent());
            commentNeiShi.setText("" + mCarCommentDetail.getNeishi());
            commentNeiShiText.setText(mCarCommentDetail.getNeishiContent());
            commentKongJian.setText("" + mCarCommentDetail.getKongjian());
            commentKongJianText.setText(mCarCommentDetail.getKongjianContent());
            commentDongLi.setText("" + mCarCommentDetail.getDongli());
            commentDongLiText.setText(mCarCommentDetail.getDongliContent());
            commentCaoKong.setText("" + mCarCommentDetail.getCaokong());
            commentCaoKongText.setText(mCarCommentDetail.getCaokongContent());
            commentShuShiXing.setText("" + mCarCommentDetail.getShushi());
            commentShuShiXingText.setText(mCarCommentDetail.getShushiContent());
            commentAnQuanXing.setText("" + mCarCommentDetail.getAnquan());
            commentAnQuanXingText.setText(mCarCommentDetail.getAnquanContent());
            commentYouHao.setText("" + mCarCommentDetail.getYouhao());
            commentYouHaoText.setText(mCarCommentDetail.getYouhaoContent());


            // The badge changes only when a zhengti value is present; null or empty leaves the
            // layout's default image and tip. The value is compared, ignoring case, with the
            // commit_suggest resource text itself, so it must equal that localized string to show
            // the blue state, and any other non-empty value shows the gray "no" state.
            if (mCarCommentDetail.getZhengti() != null && mCarCommentDetail.getZhengti().length() > 0) {
                if (mCarCommentDetail.getZhengti().equalsIgnoreCase(getString(R.string.commit_suggest))) {
                    commentZheTi.setImageResource(R.drawable.btn_kongjian_s);
                    commentZhetiTip.setText(getString(R.string.commit_suggest));
                    commentZhetiTip.setTextColor(getResources().getColor(R.color.text_color_blue));
                } else {
                    commentZheTi.setImageResource(R.drawable.btn_kongjian_n);
                    commentZhetiTip.setText(getString(R.string.commit_suggest_no));
                    commentZhetiTip.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            }

            // Pictures are a JSON array of objects, each with a relative "url" that is appended to
            // a fixed host prefix. For example, [{"url":"/a.jpg"},{"url":"/b.jpg"}] gives two full
            // URLs at positions 0 and 1. A detail without pictures leaves the grid with no adapter
            // and no click listener.
            if (mCarCommentDetail.getPics() != null && mCarCommentDetail.getPics().length() > 0) {
                mList = new ArrayList<>();
                JSONArray array = JSON.parseArray(mCarCommentDetail.getPics());
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    mList.add("http://www.images.example:8080" + object.getString("url"));
                }
                imageAdapter = new ImageAdapter(this, mList, 1);
                noScrollgridview.setAdapter(imageAdapter);
                noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                        Intent intent = new Intent(CarCommentDetailActivity.this, ImageGalleryActivity.class);
                        // arg2 is the tapped grid position, and it indexes the same mList sent as
                        // "images", so the gallery opens on the tapped picture.
                        intent.putStringArrayListExtra("images", mList);
                        intent.putExtra("position", arg2);
                        startActivity(intent);

                    }
                });
                // Runs only in the picture branch, after the grid has its adapter: the scroll view
                // moves to y = 20 and is made focusable.
                commentScrollView.smoothScrollTo(0, 20);
                commentScrollView.setFocusable(true);
            }
        }
    }

    /**
     * Asks CarRetrofitManager.builder() for a manager and treats null as no network: it shows a
     * toast, sends no request and leaves mDetailSubscription null. Otherwise the fetch runs on the
     * io scheduler and is observed on the main thread, which both callbacks need because they
     * touch views.
     */
    private void loadCommentDetail() {
        CarRetrofitManager builder = CarRetrofitManager.builder();
        if (builder == null) {
            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            mDetailSubscription = builder.getChexiCommentbyId(mId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<CarCommentDetail>() {
                        @Override
                        public void call(CarCommentDetail data) {
                            // A null detail is ignored with no message: no views are filled and no
                            // read report is sent.
                            if (data != null) {
                                initData(data);
                                // The read report is sent only after the detail is shown, so no
                                // read request goes out for a comment that failed to load.
                                readChexiComment(mId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any fetch error gives a generic toast, and the screen keeps its
                            // empty layout values.
                            Toast.makeText(CarCommentDetailActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Sends a read report for itemId. Success is a JSON body whose "error" field is "0", and then
     * nothing is shown. A null body, a missing field or any other value falls through to a
     * load_fail toast, and an IOException while reading the body is only logged.
     */
    private void readChexiComment(int itemId) {
        CarRetrofitManager builder = CarRetrofitManager.builder();
        if (builder == null) {
            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Retrofit on Android runs these callbacks on the main thread, so the toasts here can
            // be shown directly.
            builder.readChexiComment(itemId)
                    .enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    // fastjson's getString also turns a numeric 0 into "0", so
                                    // either a string or a number in the body counts as success.
                                    String error = JSON.parseObject(body).getString("error");
                                    if (error != null) {
                                        if (error.equals("0")) {
                                            return;
                                        }
                                    }
                                }
                                Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Sends a like for itemId with the stored token. Only an "error" of "0" sets the filled icon
     * and isZan to true; every other outcome, an IOException while reading the body included,
     * shows load_fail and leaves the icon and the flag as they were.
     */
    private void zanChexiComment(int itemId) {
        CarRetrofitManager builder = CarRetrofitManager.builder();
        if (builder == null) {
            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            builder.zanChexiComment(token, itemId)
                    .enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    String error = JSON.parseObject(body).getString("error");
                                    if (error != null) {
                                        if (error.equals("0")) {
                                            // The icon and the flag change together, so the next
                                            // tap on the icon sends an unlike.
                                            commentZan.setImageResource(R.drawable.ic_collect_s);
                                            isZan = true;
                                            return;
                                        }
                                    }
                                }
                                Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Mirror of zanChexiComment for removing a like: only an "error" of "0" shows the empty icon
     * and clears isZan, and any other outcome shows load_fail and keeps the current state.
     */
    private void cancelZanChexiComment(int itemId) {
        CarRetrofitManager builder = CarRetrofitManager.builder();
        if (builder == null) {
            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            builder.cancelZanChexiComment(token, itemId)
                    .enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    String error = JSON.parseObject(body).getString("error");
                                    if (error != null) {
                                        if (error.equals("0")) {
                                            commentZan.setImageResource(R.drawable.ic_collect_n);
                                            isZan = false;
                                            return;
                                        }
                                    }
                                }
                                Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Asks whether the stored token has liked itemId and syncs isZan and the icon with the answer.
     * On any result other than an "error" of "0" it shows load_fail, and the flag keeps its prior
     * value, false on first load.
     */
    private void isZanChexiComment(int itemId) {
        CarRetrofitManager builder = CarRetrofitManager.builder();
        if (builder == null) {
            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            builder.isZanChexiComment(token, itemId)
                    .enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String body = response.body().string();
                                    JSONObject object = JSON.parseObject(body);
                                    String error = object.getString("error");
                                    if (error != null) {
                                        if (error.equals("0")) {
                                            // The body's "isZan" boolean replaces the field
                                            // entirely; this is where the initial like state comes
                                            // from, and it picks ic_collect_s for liked and
                                            // ic_collect_n otherwise.
                                            isZan = object.getBoolean("isZan");
                                            if (isZan) {
                                                commentZan.setImageResource(R.drawable.ic_collect_s);
                                            } else {
                                                commentZan.setImageResource(R.drawable.ic_collect_n);
                                            }
                                            return;
                                        }
                                    }
                                }
                                Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(CarCommentDetailActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Only the detail fetch is cancelled here; unsubscribing stops a late result from reaching
        // initData after the activity is finished. The null check covers the no-network path,
        // where no subscription was made.
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
        super.onDestroy();
    }
    
}
