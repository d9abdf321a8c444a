/*
 * Shows the user's car comment entries in a pull-to-refresh list, with each row marked as either
 * awaiting a comment or already commented. onActivityCreated reads the stored token and builds the
 * adapter and listeners. After that, onResume and pull-to-refresh both call getMyChexiComments,
 * which fetches the whole list in one request on an IO thread and fills the adapter on the main
 * thread. The isLoadAll flag and the single mSubscription are the shared state: the flag stops
 * repeat fetches once rows have arrived, and the subscription is replaced on each request and
 * cancelled in onDestroy.
 */
package com.welratia.cardiy.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarComment;
import com.welratia.cardiy.common.model.CarCommentList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommentStyleFragment extends Fragment implements BaseFragmentPagerAdapter.UpdateAble {

    private Activity context;
    private PullToRefreshListView mListView;
    private QuickAdapter<CarComment> mCarCommentAdapter;
    private List<CarComment> mCarCommentList;
    private CarComment mCarComment;
    private String token;
    /**
     * Set only after a non-empty response; while it is true getMyChexiComments returns at once,
     * and only pull-to-refresh clears it again.
     */
    private boolean isLoadAll; // mark view is have all data
    /**
     * Holds the one in-flight list request, so a newer request or onDestroy can cancel it.
     */
    private Subscription mSubscription;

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
        // Get token from shared preferences
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        // Runs after the token is read, so the adapter and listeners exist before onResume starts
        // the first fetch.
        initOrderView();
    }

    @Override
    public void update() {
    }

    private void initOrderView() {
        mCarCommentAdapter = new QuickAdapter<CarComment>(context, R.layout.list_item_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, CarComment car) {
                helper.setText(R.id.order_id, car.getChexiName());
                TextView orderMeidou = (TextView) helper.getView(R.id.order_meidou);
                TextView orderStatus = (TextView) helper.getView(R.id.order_status);
                orderMeidou.setVisibility(View.VISIBLE);
                // comment id = -1 is need comment
                if (car.getCommentId() == -1) {
                    // Both branches build the same label from getMeidou; only the status colour
                    // and status string depend on the comment state.
                    orderMeidou.setText("点评可获赠" + car.getMeidou() + "美豆");
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_red));
                    orderStatus.setText(getString(R.string.order_comment_title));
                } else {
                    orderMeidou.setText("点评可获赠" + car.getMeidou() + "美豆");
                    orderStatus.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderStatus.setText(getString(R.string.order_look_comment));
                }
                helper.setText(R.id.order_fours_name, car.getFoursName());
                TextView order_sub = (TextView) helper.getView(R.id.order_sub);
                // The row layout may lack order_sub, so the plate text is set only when the view
                // is found.
                if (order_sub != null) {
                order_sub.setText(car.getChepai());
                }
                // Rows without a post time show an empty date.
                if (car.getPosttime() != null)
                    helper.setText(R.id.order_date, StringUtils.friendly_time(car.getPosttime()));
                else
                    helper.setText(R.id.order_date, "");
            }
        };
        isLoadAll = false;
        mListView.withLoadMoreView();
        mListView.setAdapter(mCarCommentAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag must be cleared before fetching, or getMyChexiComments would return
                // without a request after the first successful load; clearing the adapter first
                // keeps the reply from being appended to old rows.
                isLoadAll = false;
                mCarCommentAdapter.clear();
                getMyChexiComments();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and a null parent are ignored; other rows are read through the
                // parent's getItemAtPosition, so the list's own position mapping is used instead
                // of a raw adapter index.
                if (position == 0 || parent == null) {
                    return;
                }
                mCarComment = (CarComment) parent.getItemAtPosition(position);
                if (mCarComment != null) {
                    if (mCarComment.getCommentId() == -1) {
                        // comment id = -1 is need comment.
                        UIHelper.showCarCommentActivity(context, mCarComment);
                    } else {
                        UIHelper.showCarCommentDetailActivity(context, mCarComment.getCommentId(), false);
                    }
                }
            }
        });
    }

    private void getMyChexiComments() {
        // The request carries no page parameter, so a non-empty reply is treated as the full list.
        if (!isLoadAll) {
            CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
            // A null manager is treated as no network: the refresh spinner is stopped so it does
            // not stay open.
            if (carRetrofitManager == null) {
                Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
                return;
            }
            // Cancels any earlier request so a refresh and a resume overlapping cannot both call
            // addAll and duplicate rows.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            // The network call runs on the IO scheduler and results are delivered on the main
            // thread, because every callback below touches views.
            mSubscription = carRetrofitManager.getMyChexiComments(token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mListView.setLoadMoreViewTextLoading();
                }
            }).map(new Func1<CarCommentList, CarCommentList>() {
                @Override
                public CarCommentList call(CarCommentList carCommentList) {
                    return carCommentList;
                }
            }).subscribe(new Action1<CarCommentList>() {
                @Override
                public void call(CarCommentList carCommentList) {
                    mListView.onRefreshComplete();
                    // An empty reply leaves isLoadAll false, so the next onResume asks again; a
                    // non-empty one sets it and appends all rows.
                    if (carCommentList.getComments().isEmpty()) {
                        mListView.setLoadMoreViewTextNoData();
                    } else {
                        isLoadAll = true;
                        mListView.setLoadMoreViewTextNoMoreData();
                        mCarCommentAdapter.addAll(carCommentList.getComments());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On error the flag is left unchanged, so the next resume or refresh retries.
                    mListView.onRefreshComplete();
                    mListView.setLoadMoreViewTextError();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, but it does nothing once isLoadAll is true.
        getMyChexiComments();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a late reply from touching the list after the fragment is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
