/*
 * Shows a shop's customer comments: on each resume or pull-to-refresh it fetches the full comment
 * list for the shop id kept in shared preferences, fills two score summaries and lists the
 * comments in a pull-to-refresh list. Two spinners choose an order type and a recommendation
 * level. Their choices are kept in mType and mStatus, and once a list has loaded, each selection
 * re-filters the cached full list locally without a new request. The request runs on an IO thread
 * and delivers on the main thread. Only one subscription is held, and it is cancelled before each
 * new fetch and on destroy.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Comment;
import com.welratia.cardiy.common.model.CommentsList;
import com.welratia.cardiy.common.model.ShopCommitsSumInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopCommentActivity extends SwipeBackActivity {

    private Button mBtnBack;

    private Spinner mOrderTypeSpinner;
    private Spinner mOrderStatusSpinner;
    private TextView textHeadTitle;
    private TextView mXiaoshou;
    private TextView mXiaoshouTip;
    private TextView mShouhou;
    private TextView mShouhouTip;
    private PullToRefreshListView mListView;

    private QuickAdapter<Comment> mCommentAdapter;

    /**
     * Full, unfiltered comment list from the last non-empty response. It is null until the first
     * one arrives. The adapter only ever shows a filtered subset of it.
     */
    private List<Comment> mCommentList;
    /**
     * Order type filter, 1 to 5 as set by the type spinner. -1 means no type filter.
     */
    private int mType = -1;
    /**
     * Recommendation filter: 1 for the "suggest" entry, 2 for the "suggest_no" entry, -1 for no
     * filter.
     */
    private int mStatus = -1;
    /**
     * Set once a non-empty list has arrived so that getAllCommitList skips further requests.
     * Refresh and resume clear it first to force a reload.
     */
    private boolean isLoadAll;

    /**
     * The request currently in flight, or the last one.
     */
    private Subscription mSubscription;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_list);
        token = FacilitySharedPreferences.getInstance().getString(
                "token", "");
        initView();
        initShopCommentTypeData();
        initShopCommentStatusData();
        initShopCommentView();
    }

    private String token;
    /**
     * Scores get one decimal place and always keep a leading digit: 4.56 gives "4.6" and 0.3 gives
     * "0.3".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");

    /**
     * Only summary entries whose type is "xiaoshou" or "shouhou" (case-insensitive) are used.
     * Entries with a null or other type are skipped, and a later entry of the same type overwrites
     * an earlier one.
     */
    private void initData(List<ShopCommitsSumInfo> summary) {
        for (ShopCommitsSumInfo item : summary) {
            if (item.getType() != null) {
                if (item.getType().equalsIgnoreCase("xiaoshou")) {
                    Spannable span = new SpannableString(df.format(item.getFenZhiAvg()));
                    // AbsoluteSizeSpan(60) sizes the score text at 60 pixels. The next span
                    // colours the whole string red, while the "shouhou" score below uses blue.
                    span.setSpan(new AbsoluteSizeSpan(60), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.text_color_red)), 0, span
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mXiaoshou.setText(span);
                    // The recommendation ratio is truncated, not rounded, when cast to int. For
                    // example, a count of 12 and tuiJian 0.857 give "12人点评｜85%推荐".
                    String xiaoshouTip = item.getCount() + "人点评｜" + (int)(item.getTuiJian() * 100.0) + "%" + "推荐";
                    mXiaoshouTip.setText(xiaoshouTip);
                } else if (item.getType().equalsIgnoreCase("shouhou")) {
                    Spannable shouhouSpan = new SpannableString(df.format(item.getFenZhiAvg()));
                    shouhouSpan.setSpan(new AbsoluteSizeSpan(60), 0, shouhouSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    shouhouSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.text_color_blue)), 0, shouhouSpan.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mShouhou.setText(shouhouSpan);
                    String shouhouTip = item.getCount() + "人点评｜" +  (int)(item.getTuiJian() * 100.0) + "%" + "推荐";
                    mShouhouTip.setText(shouhouTip);
                }
            }
        }
    }

    private void initView() {
        mOrderTypeSpinner = (Spinner) findViewById(R.id.spn_order_type);
        mOrderStatusSpinner = (Spinner) findViewById(R.id.spn_order_status);
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.commit_title);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mXiaoshou = (TextView) findViewById(R.id.textView_xiaoshou);
        mXiaoshouTip = (TextView) findViewById(R.id.textView_xiaoshou_tip);
        mShouhou = (TextView) findViewById(R.id.textView_shouhou);
        mShouhouTip = (TextView) findViewById(R.id.textView_shouhou_tip);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    /**
     * The first entry is the "all types" label. The next five entries are in the same order as
     * type codes 1 to 5 used by the filter and by the row renderer.
     */
    private void initShopCommentTypeData() {
        List<String> data_list = new ArrayList<String>();
        data_list.add(getString(R.string.order_type));
        data_list.add(getString(R.string.order_maintain));
        data_list.add(getString(R.string.order_repair));
        data_list.add(getString(R.string.order_accident));
        data_list.add(getString(R.string.order_xub));
        data_list.add(getString(R.string.order_buycar));
        ArrayAdapter arrAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, data_list);
        mOrderTypeSpinner.setAdapter(arrAdapter);
        mOrderTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if(arg0 == null) {
                    return;
                }
                // The mapping goes by the shown label text, not by position, so it relies on these
                // labels matching the string resources. Any label not matched, such as the first
                // entry, turns the filter off.
                String type = ((TextView)arg1).getText().toString();
                if(type.equalsIgnoreCase(getString(R.string.order_maintain))) {
                    mType = 1;
                } else if(type.equalsIgnoreCase(getString(R.string.order_repair))) {
                    mType = 2;
                } else if(type.equalsIgnoreCase(getString(R.string.order_accident))) {
                    mType = 3;
                } else if(type.equalsIgnoreCase(getString(R.string.order_xub))) {
                    mType = 4;
                } else if(type.equalsIgnoreCase(getString(R.string.order_buycar))) {
                    mType = 5;
                } else {
                    mType = -1;
                }
                // The adapter is emptied even if no data has loaded yet. In that case mCommentList
                // is still null, so the selection simply leaves the list empty until the fetch
                // fills it.
                mCommentAdapter.clear();
                if(mCommentList != null) {
                    getAllCommentByStatusOrType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * The first entry means "any level". The other two entries are the level texts that comments
     * are compared against in getAllCommentByStatusOrType.
     */
    private void initShopCommentStatusData() {
        List<String> data_list = new ArrayList<String>();
        data_list.add(getString(R.string.commit_yixiang));
        data_list.add(getString(R.string.commit_suggest));
        data_list.add(getString(R.string.commit_suggest_no));
        ArrayAdapter arrAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, data_list);
        mOrderStatusSpinner.setAdapter(arrAdapter);
        mOrderStatusSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if(arg0 == null) {
                    return;
                }
                String type = ((TextView)arg1).getText().toString();
                if(type.equalsIgnoreCase(getString(R.string.commit_suggest))) {
                    mStatus = 1;
                } else if(type.equalsIgnoreCase(getString(R.string.commit_suggest_no))) {
                    mStatus = 2;
                } else {
                    mStatus = -1;
                }
                mCommentAdapter.clear();
                if(mCommentList != null) {
                    getAllCommentByStatusOrType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void initShopCommentView() {
        mCommentAdapter = new QuickAdapter<Comment>(this, R.layout.list_item_commet){

            @Override
            protected void convert(BaseAdapterHelper helper, Comment comments) {
                String orderType = "";
                switch (comments.getType()){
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
                helper.setText(R.id.commet_fenshu, df.format(comments.getFenzhi()) + "分");
                helper.setText(R.id.commet_content, comments.getContent());
                // Mask the three characters right before "(" with "***"
                String desc = comments.getCarDesc();
                if(desc != null) {
                    int pose = desc.indexOf("(");
                    if(pose > 0) {
                        // For example, "ABC1234(Sedan)" gives "ABC1***(Sedan)".
                        String cc = desc.substring(0, pose - 3) + "***" + desc.substring(pose);
                        helper.setText(R.id.commet_dec, cc);
                    } else {
                        // This branch is reached when the description has no "(" or starts with
                        // one. The plate is then wrapped around it, so "XYZ987" with "Sedan"
                        // becomes "XYZ987(Sedan)" and is shown as "XYZ***(Sedan)". If the
                        // description is null, the row's description text is not set at all.
                        if(comments.getOrder_chepai() != null && comments.getOrder_chepai().length() > 0) {
                            String desc1 = comments.getOrder_chepai() + "(" + comments.getCarDesc() + ")";
                            int pose1 = desc1.indexOf("(");
                            String cc = desc1.substring(0, pose1 - 3) + "***" + desc1.substring(pose1);
                            helper.setText(R.id.commet_dec, cc);
                        }
                    }
                }
                helper.setText(R.id.commet_look_count, comments.getRead_times() + "");
                helper.setText(R.id.commet_fav_count, comments.getZan_times() + "");
            }};
        // The first fetch is issued by onResume, which runs after onCreate, not here.
        isLoadAll = false;
        mListView.withLoadMoreView();
        mListView.setAdapter(mCommentAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh always refetches: it resets the loaded flag and empties the list
                // before requesting.
                isLoadAll = false;
                mCommentAdapter.clear();
                getAllCommitList();
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 never opens details. For any other position, the comment is taken
                // from the adapter view and its id is passed to the detail screen.
                if (position == 0 || adapterView == null)
                    return;
                Comment comment = (Comment) adapterView.getItemAtPosition(position);
                if (comment != null) {
                    UIHelper.showCommentDetailActivity(ShopCommentActivity.this, comment.getId(), true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The guard holds on every resume because onCreate builds the list and adapter first. Each
        // return to this screen therefore reloads the comments from scratch.
        if(mListView != null && mCommentAdapter != null) {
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
        // Cancelling here stops a pending response from updating views after the activity is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The filter uses four cases. When both filters are set, it needs a type match and a level
     * match. With only one set, it matches that one. With neither set, it keeps everything. For
     * example, mType 2 with mStatus -1 keeps only type-2 comments. The level is compared
     * case-insensitively with the spinner's resource text, and the adapter content is replaced by
     * the result.
     */
    private void getAllCommentByStatusOrType() {
        List<Comment> tempList = new ArrayList<>();
        String yixiang = "";
        if(mStatus == 1) {
            yixiang = getString(R.string.commit_suggest);
        } else if(mStatus == 2) {
            yixiang = getString(R.string.commit_suggest_no);
        }
        for(Comment item:mCommentList) {
            if(mStatus > -1 && mType > -1) {
                if( item.getType() == mType && yixiang.equalsIgnoreCase(item.getLevel())) {
                    tempList.add(item);
                }
            } else if(mStatus > -1) {
                if(yixiang.equalsIgnoreCase(item.getLevel())) {
                    tempList.add(item);
                }
            } else if(mType > -1) {
                if(item.getType() == mType) {
                    tempList.add(item);
                }
            } else {
                tempList.add(item);
            }
        }
        mCommentAdapter.clear();
        mCommentAdapter.addAll(tempList);
    }
    private void getAllCommitList() {
        // Nothing is requested once a non-empty list is loaded. Callers that want fresh data must
        // reset isLoadAll first.
        if(!isLoadAll) {
            CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
            // A null manager is treated as having no network. The user sees a toast and no request
            // is made.
            if(carRetrofitManager == null) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                return;
            }
            // If no shop id is stored, the request is sent with -1.
            int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
            // Dropping the earlier subscription ensures that only the newest response fills the
            // list.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            mSubscription = carRetrofitManager.getShopCommentsForNormalUser(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                        mListView.setLoadMoreViewTextLoading();
                    }
                }).map(new Func1<CommentsList, CommentsList>() {
                @Override
                public CommentsList call(CommentsList commentsList) {
                    return commentsList;
                }
                }).subscribe(new Action1<CommentsList>() {
                @Override
                public void call(CommentsList commentsList) {
                        mListView.onRefreshComplete();
                        // When the response is empty, isLoadAll stays false, so the next resume or
                        // refresh asks again. The adapter was already cleared by the caller.
                        if(commentsList.getComments().isEmpty()) {
                            mListView.setLoadMoreViewTextNoData();
                        } else {
                            isLoadAll = true;
                            mListView.setLoadMoreViewTextNoMoreData();

                            // The filtered view is rebuilt from the new list using the spinner
                            // choices already in effect, so the filters persist across reloads.
                            mCommentList = commentsList.getCommentsByDate();
                            if(mCommentList != null) {
                                getAllCommentByStatusOrType();
                            }
                            if(commentsList.getSummary() != null) {
                                initData(commentsList.getSummary());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                        // On failure the refresh indicator is stopped and an error is shown in the
                        // load-more footer. Any existing mCommentList is kept for later filtering.
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextError();
                    }
                });
        }
    }
}
