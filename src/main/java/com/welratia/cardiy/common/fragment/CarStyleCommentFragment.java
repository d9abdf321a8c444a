/*
 * Shows the comments for one car in a pull-to-refresh list, all fetched in a single request. The
 * list view and adapter are set up in onActivityCreated. Every load, the first one included,
 * starts from onResume or a pull-to-refresh, and both clear the adapter and reset isLoadAll before
 * calling getAllCommitList. That method replaces any running subscription, asks CarRetrofitManager
 * for the comments on an IO thread and fills the adapter on the main thread. isLoadAll and
 * mSubscription are the state these paths share, and onDestroy ends the last subscription.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.model.CheXiComment;
import com.welratia.cardiy.common.model.CheXiCommentList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;

import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The car detail comes in through the constructor and is kept in the fragment arguments, from
 * which a page that the framework re-creates through the no-argument constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class CarStyleCommentFragment extends Fragment implements BaseFragmentPagerAdapter.UpdateAble{

    /**
     * Key under which the constructor stores the car detail in the arguments and onCreate reads it
     * back.
     */
    private static final String KEY_CAR_BUY_DETAIL = "car_buy_detail";

    private Activity context;

    private QuickAdapter<CheXiComment> mCommentAdapter;
    private List<CheXiComment> mCommentList;
    private PullToRefreshListView mListView;
    /**
     * Set true only after a load returns at least one comment; while it is true getAllCommitList
     * returns at once, and refresh or resume set it false again.
     */
    private boolean isLoadAll;
    /**
     * Sent as the third argument of the comment request; the constructor leaves it at 2.
     */
    private int mStatus;
    /**
     * Formats the score with one decimal before the 分 suffix is added, so 4 gives "4.0" and 4.36
     * gives "4.4".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");
    private CarBuyDetail mCarBuyDetail;
    private String token;
    /**
     * The running comment request, kept so that a new request or onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    public CarStyleCommentFragment() {
        this(null);
    }

    public CarStyleCommentFragment(CarBuyDetail mCarBuyDetail) {
        this.mStatus = -1;
        this.mCarBuyDetail = mCarBuyDetail;
        this.mStatus = 2;
        // The token is read once, at construction, and reused for every request this instance
        // makes.
        token = FacilitySharedPreferences.getInstance().getString("token","");
        Bundle args = new Bundle();
        args.putParcelable(KEY_CAR_BUY_DETAIL, mCarBuyDetail);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor always sets an arguments bundle, and the framework restores it on
        // re-creation, so the detail is read from here rather than from the constructor field.
        mCarBuyDetail = getArguments().getParcelable(KEY_CAR_BUY_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initCheXiCommentView();
    }


    @Override
    public void update() {
    }

    @Override
    public void onResume() {
        // Both are null until onActivityCreated has run, which happens before the first onResume,
        // so this block makes the initial load as well as each reload when the page comes back.
        if (mListView != null && mCommentAdapter != null) {
            isLoadAll = false;
            // Clearing before the reload stops the single-response list from being appended on top
            // of the previous one.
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
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initCheXiCommentView() {
        mCommentAdapter = new QuickAdapter<CheXiComment>(context, R.layout.list_item_commet) {
            @Override
            protected void convert(BaseAdapterHelper helper, CheXiComment comments) {
                helper.setText(R.id.order_id,comments.getChexiName());
                helper.setText(R.id.commet_date, StringUtils.getDate(comments.getPosttime()));
                helper.setText(R.id.commet_fenshu,df.format(comments.getFenzhi()) + "分");
                helper.setText(R.id.commet_content, comments.getContent());
                helper.setText(R.id.commet_dec, comments.getChexingName());

                // The read and like counts are turned into text by concatenating them with an
                // empty string.
                helper.setText(R.id.commet_look_count, ""+comments.getRead_times());
                helper.setText(R.id.commet_fav_count, ""+comments.getZan_times());

            }
        };

        isLoadAll = false;
        // The load-more view is the one whose text the request callbacks switch between loading,
        // no data, no more data and error.
        mListView.withLoadMoreView();
        mListView.setAdapter(mCommentAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Clicks at position 0, or with no adapter view, are ignored; other positions look
                // up the comment through the adapter view and open its detail page with the flag
                // true.
                if (pos == 0 || adapterView == null)
                    return;
                CheXiComment comment = (CheXiComment) adapterView.getItemAtPosition(pos);
                if (comment != null)
                    UIHelper.showCarCommentDetailActivity(context,comment.getId(), true);
            }
        });
    }

    private void getAllCommitList() {
        if (isLoadAll) {
            return;
        }
        CarRetrofitManager mRetrofitManager = CarRetrofitManager.builder();
        if (mRetrofitManager == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        // Dropping the previous subscription first means only the newest request can add rows, so
        // two quick refreshes do not fill the list twice.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = mRetrofitManager.getChexiComments(mCarBuyDetail.getId(),mCarBuyDetail.getCurrentCheXi(), mStatus, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscription starts, before any result arrives, so the
                        // load-more view shows loading while the request is pending.
                        mListView.setLoadMoreViewTextLoading();
                    }
                })
                .map(new Func1<CheXiCommentList, CheXiCommentList>() {
                    @Override
                    public CheXiCommentList call(CheXiCommentList commentList) {
                        return commentList;
                    }
                })
                .subscribe(new Action1<CheXiCommentList>() {
                    @Override
                    public void call(final CheXiCommentList cheXiCommentList) {
                        mListView.onRefreshComplete();
                        // An empty answer leaves isLoadAll false, so the next refresh or resume
                        // asks again.
                        if (cheXiCommentList.getComments().isEmpty()) {
                            mListView.setLoadMoreViewTextNoData();
                        } else {
                            // The whole list arrives in one response, so after a non-empty answer
                            // there is nothing more to page in.
                            isLoadAll = true;
                            mListView.setLoadMoreViewTextNoMoreData();
                            mCommentList = cheXiCommentList.getCommentsByDate();
                            mCommentAdapter.addAll(mCommentList);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the refresh indicator is stopped and isLoadAll keeps its
                        // value, so a pull-to-refresh can retry.
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextError();
                    }
                });
    }
}
