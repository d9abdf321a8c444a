/*
 * Shows one shop staff member's profile and the customer comments about them. The staff record and
 * two display flags come from the launching Intent, and onCreate builds the views from them.
 * setUserInfo fills in the name, role, rating summary and description, and starts a background
 * avatar download. initCommentView sets up the list adapter and refresh listener. getAllCommitList
 * fetches the comments through Retrofit with RxJava whenever the screen resumes or the user pulls
 * to refresh, and the in-flight subscription is kept so it can be cancelled.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.Comment;
import com.welratia.cardiy.common.model.CommentsList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserDetailActivity extends SwipeBackActivity {
    /**
     * Intent extra key for the parcelable CarShopWaiter being shown. If it is absent, mWaiter
     * stays null, setUserInfo shows the login placeholder, and getAllCommitList never sends a
     * request.
     */
    public static final String KEY_USERINFO = "key_userinfo";
    /**
     * Intent extra key for a boolean; when it is false (the default), the change row is hidden in
     * initView.
     */
    public static final String KEY_USERINFOFLAG = "key_userinfoflag";
    /**
     * Intent extra key for a boolean; when it is true, the whole user_detail block is hidden and
     * only the comment list stays visible.
     */
    public static final String KEY_INFOFLAG = "key_infoflag";

    private CarShopWaiter mWaiter;
    private TextView textHeadTitle;
    private Button mBtnBack;
    private ImageView imgFace;
    private TextView nameView, typeView, dianpingView, jianjieView;

    private RelativeLayout callView, messageView, changeView;
    private boolean flag, infoFlag;

    private LinearLayout userInfoL;

    /**
     * Formats ratings with one decimal place and at least one integer digit, e.g. 4.26 becomes
     * "4.3" and 5 becomes "5.0".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");

    //讨论回复列表
    private PullToRefreshListView mListView;
    private QuickAdapter<Comment> mCommentAdapter;
    private List<Comment> mCommentList;
    /**
     * Set to true once a non-empty comment list arrives. getAllCommitList does nothing while it is
     * set, so refresh and onResume reset it before reloading.
     */
    private boolean isLoadAll;
    /**
     * Holds the pending comment request so that a newer request or onDestroy can unsubscribe it.
     */
    private Subscription mCommentSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);

        // The extras are read before initView because the visibility rules and click listeners
        // there depend on them.
        mWaiter = getIntent().getParcelableExtra(KEY_USERINFO);
        flag = getIntent().getBooleanExtra(KEY_USERINFOFLAG, false);
        infoFlag = getIntent().getBooleanExtra(KEY_INFOFLAG, false);
        initView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("客服详情");

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameView = (TextView) findViewById(R.id.tv_title);
        typeView = (TextView) findViewById(R.id.tv_type);
        dianpingView = (TextView) findViewById(R.id.tv_dianping);
        jianjieView = (TextView) findViewById(R.id.textView_jianjie);

        imgFace = (ImageView) findViewById(R.id.user_icon);
        callView = (RelativeLayout) findViewById(R.id.user_detail_call);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer; the number
                // is read from mWaiter at click time and prefixed with "tel:".
                Intent mIntent = new Intent(Intent.ACTION_CALL);
                mIntent.setData(Uri.parse("tel:"
                        + mWaiter.getMobile()));
                startActivity(mIntent);
            }
        });
        messageView = (RelativeLayout) findViewById(R.id.user_detail_message);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMessageChatActivity(UserDetailActivity.this,
                        mWaiter);
            }
        });

        changeView = (RelativeLayout) findViewById(R.id.user_detail_change);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the staff list for this waiter's type, passing true as the third argument.
                UIHelper.showCarPersonelActivity(UserDetailActivity.this,
                        mWaiter.getWaiterType(), true);
            }
        });

        userInfoL = (LinearLayout) findViewById(R.id.user_detail);

        // Both visibility rules are applied once, at creation, from the Intent flags.
        if (!flag) {
            changeView.setVisibility(View.GONE);
        }
        if (infoFlag) {
            userInfoL.setVisibility(View.GONE);
        }

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        // The adapter must exist before onResume calls getAllCommitList, because onResume only
        // loads comments when both the list view and the adapter are set.
        initCommentView();
        setUserInfo();
    }

    private void setUserInfo() {
        if (mWaiter != null) {
            String imgUrl = mWaiter.getIcon();
            if (imgUrl != null && !imgUrl.isEmpty()) {
                try {
                    String url;
                    if (imgUrl.startsWith("http://"))
                        url = imgUrl;
                    else
                        url = "http://www.carshop.example:8080" + imgUrl;
                    // The download runs on an AsyncTask worker thread, and the bitmap is applied
                    // later on the main thread.
                    new DownloadUrlBitmap().execute(url);
                } catch (Exception e) {

                }
            }

            String stringType = "";
            // Maps the sub-type code to a role label. Any code not listed here leaves the string
            // empty, so the type view shows nothing.
            switch (mWaiter.getSubType()) {
                case 0:
                    stringType = getString(R.string.shop_admin);
                    break;
                case 1:
                    stringType = getString(R.string.sever_specail);
                    break;
                case 2:
                    stringType = getString(R.string.saler_specail);
                    break;
                case 3:
                    stringType = getString(R.string.accident_specail);
                    break;
                case 4:
                    stringType = getString(R.string.baoxian_specail);
                    break;
                case 5:
                    stringType = getString(R.string.shop_sales_24h);
                    break;

                case 11:
                    stringType = getString(R.string.shop_manager_fuwu);
                    break;
                case 12:
                    stringType = getString(R.string.shop_manager_xiaoshou);
                    break;
                case 13:
                    stringType = getString(R.string.shop_manager_shigu);
                    break;
                case 14:
                    stringType = getString(R.string.shop_manager_baoxian);
                    break;
                case 21:
                    stringType = getString(R.string.shop_caiwu);
                    break;
            }
            typeView.setText(stringType);
            if (mWaiter.getRealName() != null) {
                nameView.setText(mWaiter.getRealName());
            }
            if (mWaiter.getCommentInfo() != null) {
                // Builds the rating line. For example, a count of 12, tuijianlv 0.857, nengli 4.26
                // and liyi 5 gives "12人点评｜85%推荐｜能力4.3分｜礼仪5.0分", because the int cast truncates
                // 85.7 to 85.
                String tempStr = mWaiter.getCommentInfo().getCount()
                        + "人点评｜"
                        + (int) (mWaiter.getCommentInfo().getTuijianlv() * 100)
                        + "%推荐｜能力" + df.format(mWaiter.getCommentInfo().getNengli())
                        + "分｜礼仪" + df.format(mWaiter.getCommentInfo().getLiyi())
                        + "分";
                dianpingView.setText(tempStr);
            } else {
                // Without comment info, a fixed placeholder string replaces the rating line.
                dianpingView.setText(getString(R.string.home_user_dianping));
            }
            if (mWaiter.getDesc() != null) {
                jianjieView.setText(mWaiter.getDesc());
            }
        } else {
            // With no staff record, the default avatar and the login prompt are shown instead, and
            // the type, rating and description views keep their layout defaults.
            imgFace.setImageResource(R.drawable.default_image);

            nameView.setText(getString(R.string.user_login));
        }
    }

    /**
     * Fetches the image at the given URL and decodes it in doInBackground, then onPostExecute
     * places the result in imgFace on the main thread.
     */
    private class DownloadUrlBitmap extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... param) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(param[0]);
                InputStream in = url.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Any network or decode failure is only logged, and null is returned, so
                // onPostExecute sets a null bitmap on the image view.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (imgFace != null) {
                imgFace.setImageBitmap(result);
            }
        }
    }

    private void initCommentView() {
        // Binds each Comment to a list_item_commit row: the order type label, date, score,
        // content, masked car description, and read and like counts.
        mCommentAdapter = new QuickAdapter<Comment>(this, R.layout.list_item_commit) {
            @Override
            protected void convert(BaseAdapterHelper helper, Comment comments) {
                String orderType = "";
                // Order type codes 6 and anything else not listed produce an empty label.
                switch (comments.getType()) {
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
                }

                helper.setText(R.id.order_id, orderType);
                helper.setText(R.id.commet_date, StringUtils.getDate(comments.getPosttime()));
                // The score uses the shared one-decimal format, e.g. 4 becomes "4.0分".
                helper.setText(R.id.commet_fenshu, df.format(comments.getFenzhi()) + "分");
                helper.setText(R.id.commet_content, comments.getContent());

                // Mask the three characters before "(" in the car description
                String tempdesc = comments.getCarDesc();
                // The description row is set only when carDesc is non-null and either contains "("
                // after index 0 or a plate number exists.
                if (tempdesc != null) {
                    int pose = tempdesc.indexOf("(");
                    if (pose > 0) {
                        // Masks the three characters just before the first "(", e.g. "AB123(X)"
                        // gives "AB***(X)".
                        String cc = tempdesc.substring(0, pose - 3) + "***" + tempdesc.substring(pose);
                        helper.setText(R.id.commet_dec, cc);
                    } else if (comments.getOrder_chepai() != null && comments.getOrder_chepai().length() > 0) {
                        String chepai = comments.getOrder_chepai() + "(" + comments.getCarDesc() + ")";
                        int pose1 = chepai.indexOf("(");
                        String cc = chepai.substring(0, pose1 - 3) + "***" + chepai.substring(pose1);
                        helper.setText(R.id.commet_dec, cc);
                    }
                }
                // Appending "" turns the int counts into Strings, so the text overload of setText
                // is used.
                helper.setText(R.id.commet_look_count, comments.getRead_times() + "");
                helper.setText(R.id.commet_fav_count, comments.getZan_times() + "");
            }
        };
        isLoadAll = false;
        // The load-more footer is used only as a status line for loading, empty, finished and
        // error states.
        mListView.withLoadMoreView();
        mListView.setAdapter(mCommentAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-to-refresh clears the flag and the adapter, so the request passes the
                // guard and the new results replace the old rows instead of being appended to
                // them.
                isLoadAll = false;
                mCommentAdapter.clear();
                getAllCommitList();
            }
        });
        // Left empty because a single request returns all comments, so nothing is paged in when
        // the end of the list is reached.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored. Other positions are resolved through
                // parent.getItemAtPosition and open the comment detail with that comment's id.
                if (position == 0 || parent == null)
                    return;
                Comment comment = (Comment) parent.getItemAtPosition(position);
                if (comment != null)
                    UIHelper.showCommentDetailActivity(UserDetailActivity.this, comment.getId(), false);
            }
        });
    }

    private void getAllCommitList() {
        // Skips the request when all comments are already loaded or when there is no staff record
        // to query.
        if (!isLoadAll && mWaiter != null) {
            CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
            // A null builder is treated as having no network: a toast is shown and the refresh
            // spinner is stopped, so it does not stay visible.
            if (retrofitManager == null) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
            } else {
                // Cancels any earlier request first, so a late response cannot add a second copy
                // of the comments to the cleared adapter.
                if (mCommentSubscription != null)
                    mCommentSubscription.unsubscribe();
                // Requests the comments for this waiter's id with the argument 2; the call runs on
                // the io scheduler and its callbacks run on the main thread, where the views are
                // touched.
                mCommentSubscription = retrofitManager.getCommentsSales(mWaiter.getId(), 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs at subscription time, so the footer shows the loading text
                                // before any result arrives.
                                mListView.setLoadMoreViewTextLoading();
                            }
                        })
                        .subscribe(new Action1<CommentsList>() {
                            @Override
                            public void call(CommentsList commentsList) {
                                mListView.onRefreshComplete();
                                // An empty result leaves isLoadAll false, so a later refresh or
                                // resume asks again. A non-empty result marks the load complete
                                // and appends the list returned by getCommentsByDate.
                                if (commentsList.getComments().isEmpty()) {
                                    mListView.setLoadMoreViewTextNoData();
                                } else {
                                    isLoadAll = true;
                                    mListView.setLoadMoreViewTextNoMoreData();
                                    mCommentList = commentsList.getCommentsByDate();
                                    mCommentAdapter.addAll(mCommentList);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure the spinner is stopped and the footer shows the error
                                // text; isLoadAll stays false, so the next refresh retries.
                                mListView.onRefreshComplete();
                                mListView.setLoadMoreViewTextError();
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {
        // Reloads the comments each time the screen returns to the foreground, including the first
        // start after onCreate, so they are fresh after coming back from a comment detail.
        if (mListView != null && mCommentAdapter != null) {
            isLoadAll = false;
            mCommentAdapter.clear();
            getAllCommitList();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here stops a pending response from updating the list views after the
        // activity is destroyed.
        if (mCommentSubscription != null)
            mCommentSubscription.unsubscribe();
        super.onDestroy();
    }
}
