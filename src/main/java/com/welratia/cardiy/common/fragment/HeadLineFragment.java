/*
 * Shows a list of Toutiao news items for the shop id stored in shared preferences, with thumbnails
 * loaded through Picasso and the list built again in each onResume before loading. loadLatestNews
 * makes one RxJava request on an io thread, and on the main thread replaces the adapter rows and
 * sets isLoadAll so repeat calls are skipped. Tapping an item stores it in mNews, starts a
 * background thread that writes it to a per-user history table through NewDao, then opens the
 * detail screen. Picasso requests tagged with the activity are paused while flinging and in
 * onPause, and cancelled in onDestroy.
 */
package com.welratia.cardiy.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.db.dao.NewDao;
import com.welratia.cardiy.common.db.entity.New;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.model.ToutiaoList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.LogUtil;
import com.welratia.cardiy.common.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HeadLineFragment extends Fragment {

    /**
     * Tag for the LogUtil debug lines in the adapter.
     */
    static final String TAG = "NewsListFragment";

    private PullToRefreshListView mListView;
    private Activity context;
    private QuickAdapter<Toutiao> mAdapter;
    private boolean isLoadAll;
    /**
     * Holds the tapped item; saveToDB reads it when it starts.
     */
    private Toutiao mNews;
    private Subscription mSubscription;
    private NewDao mNewDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_headline, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // A new NewDao is made each time the view is created, and saveToDB uses it from a
        // background thread.
        mNewDao = new NewDao(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    /**
     * Called from every onResume, so the adapter and all listeners are replaced on each resume;
     * resetting isLoadAll here is what lets the following loadLatestNews fetch again.
     */
    private void initView() {
        mAdapter = new QuickAdapter<Toutiao>(
                context, R.layout.list_item_headline) {
            @Override
            protected void convert(BaseAdapterHelper helper, Toutiao news) {
                // A null or empty image URL hides the thumbnail, and a non-empty one sets the view
                // back to visible, so a reused row never keeps the state of its earlier item.
                if ((news.getImageurl() != null) && (news.getImageurl().length() != 0)) {
                    helper.getView(R.id.iv_news).setVisibility(View.VISIBLE);
                    LogUtil.d(TAG, "QuickAdapter news: " + news.getId() + news.getImageurl());
                    if (news.getImageurl().startsWith("http://")) {
                        helper.setImageUrl(R.id.iv_news, news.getImageurl());
                    } else {
                        helper.setImageUrl(R.id.iv_news, "http://www.server.example:8080" + news.getImageurl());
                    }
                } else {
                    LogUtil.d(TAG, "QuickAdapter news image url null: " + news.getId());
                    helper.getView(R.id.iv_news).setVisibility(View.GONE);
                }

                helper.setText(R.id.tv_title, news.getTitle());
                // The post time is shown through StringUtils.friendly_time rather than as stored.
                helper.setText(R.id.news_date, StringUtils.friendly_time(news.getPosttime()));
                // Concatenating with an empty string turns the read count into text, so setText
                // gets a String and not a resource id.
                helper.setText(R.id.news_discuss_count, "" + news.getReadTimes());
            }
        };
        isLoadAll = false;
        mListView.withLoadMoreView();
        mListView.setAdapter(mAdapter);
        // Set a listener to be invoked when the list should be refreshed.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadAll = false;
                mAdapter.clear();
                loadLatestNews();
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
                if (position == 0 || (parent == null)) { // 点击headview
                    return;
                }

                mNews = (Toutiao) parent.getItemAtPosition(position);
                if (mNews != null) {
                    // mNews must be assigned before saveToDB, because saveToDB reads the
                    // field.
                    saveToDB();
                    UIHelper.showHeadLineDetailActivity(context, mNews, true);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Images tagged with the activity are paused only during a fling and resumed on
                // any other scroll state.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(context).pauseTag(context);
                } else {
                    Picasso.with(context).resumeTag(context);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void saveToDB() {
        // Copying mNews into a final local lets the thread keep the item it was started with, even
        // if another tap changes the field.
        final Toutiao news = mNews;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a stored user id the default -1 fails this test and nothing is saved.
                int userId = FacilitySharedPreferences.getInstance().getInt("id", -1);
                if (userId > -1) {
                    // A history row is added only when none exists yet for type 1, this news id
                    // and this user, so tapping the same item twice stores it once.
                    if (mNewDao.getNew(1, news.getId(), userId).isEmpty()) {
                        List<New> list = mNewDao.getAllHistoryNew(1, userId);
                        // With exactly 20 entries, the first one returned is deleted. This trim
                        // happens only when a new entry is about to be added.
                        if (list.size() == 20) {
                            New oldNew = list.get(0);
                            mNewDao.delete(oldNew);
                        }
                        // The new row copies the item's fields; its readTimes value goes into
                        // newType and its type is fixed at 1.
                        New mNew = new New();
                        mNew.setNewId(news.getId());
                        mNew.setContenturl(news.getAddress());
                        mNew.setImageurl(news.getImageurl());
                        mNew.setPosttime(news.getPosttime());
                        mNew.setTitle(news.getTitle());
                        mNew.setNewType(news.getReadTimes());
                        mNew.setType(1);
                        mNew.setUserId(userId);
                        mNewDao.add(mNew);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView must run before loadLatestNews, because it creates mAdapter and clears
        // isLoadAll, both of which the load depends on.
        initView();
        loadLatestNews();
        Picasso.with(context).resumeTag(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(context).pauseTag(context);
        if (mSubscription != null) {
            // Cancels the request in flight so its callbacks can't update the list after pause.
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any image requests still tagged with the activity.
        Picasso.with(context).cancelTag(context);
    }

    /**
     * 加载最新资讯
     */
    private void loadLatestNews() {
        if (!isLoadAll) {
            // The default -1 is passed to the request unchanged when no shop id is stored.
            int shopId = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
            CarRetrofitManager manager = CarRetrofitManager.builder();
            if (manager == null) {
                Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
            } else {
                // Cancels a request still in flight so that only the newest response fills the
                // list.
                if (mSubscription != null) {
                    mSubscription.unsubscribe();
                }
                mSubscription = manager.getToutiaolist(shopId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mListView.setLoadMoreViewTextLoading();
                            }
                        })
                        .map(new Func1<ToutiaoList, ToutiaoList>() {
                            @Override
                            public ToutiaoList call(ToutiaoList newsList) {
                                // Identity step: the list passes through unchanged.
                                return newsList;
                            }
                        })
                        .subscribe(new Action1<ToutiaoList>() {
                            @Override
                            public void call(ToutiaoList newsList) {
                                mListView.onRefreshComplete();
                                // An empty response leaves isLoadAll false, so the next resume or
                                // pull requests again.
                                if (newsList.getToutiaoList().isEmpty()) {
                                    mListView.setLoadMoreViewTextNoData();
                                } else {
                                    isLoadAll = true;
                                    mListView.setLoadMoreViewTextNoMoreData();
                                    // Clearing again here makes each success replace the rows,
                                    // even when this load did not start from a refresh that had
                                    // already cleared them.
                                    mAdapter.clear();
                                    mAdapter.addAll(newsList.getToutiaoListByDate());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The error path stops the refresh indicator and leaves isLoadAll
                                // false, so the next attempt runs the request again.
                                mListView.onRefreshComplete();
                                mListView.setLoadMoreViewTextError();
                            }
                        });
            }
        }
    }
}
