/*
 * Shows the car styles on sale as a pull-to-refresh list and opens a style's detail screen when a
 * row is tapped. onResume fetches the list with the stored token through CarRetrofitManager on an
 * IO thread and fills the QuickAdapter on the main thread. The isLoadAll flag is set after a
 * non-empty result and stops later resumes from fetching again, until a pull-to-refresh clears the
 * rows and resets it. Tapping a row fetches that style's detail and hands it to UIHelper for the
 * next screen. Picasso requests tagged with this activity follow the lifecycle and scroll state,
 * and the activity finishes when the style screen returns its close code.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarBuy;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.model.CarBuyList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CarBuyActivity extends SwipeBackActivity {

    public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
    public static final int CLOSE_RETURNCODE = Utils.setCodeId();

    private Button mBtnBack;
    private TextView textHeadTitle;
    /**
     * True once a non-empty list has been added; while it is true getAllCarBuyList returns at
     * once. Only initOrderView and the refresh listener set it back to false.
     */
    private boolean isLoadAll;
    /**
     * Read once in onCreate, defaulting to an empty string; a detail fetch is skipped when it is
     * empty, but the list fetch sends it as it is.
     */
    private String token;
    private List<CarBuy> mCarBuyList;
    private PullToRefreshListView mListView;
    private QuickAdapter<CarBuy> mCarBuyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        token = FacilitySharedPreferences.getInstance().getString("token", "");

        initView();
        initOrderView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.car_buy_title);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    private void initOrderView() {
        mCarBuyAdapter = new QuickAdapter<CarBuy>(this, R.layout.list_item_carbuy) {
            @Override
            protected void convert(BaseAdapterHelper helper, CarBuy item) {
                if (item.getIcon() != null && item.getIcon().length() != 0) {
                    if (item.getIcon().startsWith("http://")) {
                        helper.setImageUrl(R.id.iv_icon, item.getIcon());
                    } else {
                        // relative icon paths are served by the app's own host
                        helper.setImageUrl(R.id.iv_icon, "http://www.carshop.example:8080" + item.getIcon());
                    }
                }
                helper.setText(R.id.tv_title, item.getStyle());

                // Prices are divided by 10000 and shown with two decimals, e.g. minPrice 125000
                // and maxPrice 189900 give 12.50~18.99 followed by the unit character. The pattern
                // forces no digit before the point, so 5000 prints as .50.
                DecimalFormat df = new DecimalFormat("#.00");
                String minPrice = df.format(item.getMinPrice() / 10000.0);
                String maxPrice = df.format(item.getMaxPrice() / 10000.0);
                helper.setText(R.id.car_price, minPrice + "~" + maxPrice + "万");

                helper.setText(R.id.car_count, "有" + item.getSaledNum() + "人购买");
            }
        };

        // Cleared here so the first onResume after onCreate performs the initial load; onCreate
        // itself does not fetch.
        isLoadAll = false;
        mListView.withLoadMoreView();
        mListView.setAdapter(mCarBuyAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull clears the rows and the flag before fetching, so the guard in
                // getAllCarBuyList lets this request through and the new result is not appended to
                // old rows.
                isLoadAll = false;
                mCarBuyAdapter.clear();
                getAllCarBuyList();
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
                // Position 0 and a missing parent are ignored; other positions are resolved
                // through the parent's getItemAtPosition rather than by indexing the adapter, so
                // the list's own position counting is used.
                if (position == 0 || parent == null) return;
                CarBuy item = (CarBuy) parent.getItemAtPosition(position);
                if (item != null) {
                    loadCarBuyDetail(item);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list is flinging, image requests tagged with this activity are paused;
                // every other scroll state resumes them.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(CarBuyActivity.this).pauseTag(CarBuyActivity.this);
                } else {
                    Picasso.with(CarBuyActivity.this).resumeTag(CarBuyActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume tries a fetch, but once isLoadAll is true the call returns without a
        // request; after an empty or failed result the flag stays false, so the next resume tries
        // again.
        if (mListView != null && mCarBuyAdapter != null) {
            getAllCarBuyList();
        }
        // Picasso requests tagged with this activity resume here, pause in onPause and are
        // cancelled in onDestroy.
        Picasso.with(this).resumeTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Picasso.with(this).cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The style screen sets CLOSE_RETURNCODE when the package screen asks it to close;
        // finishing here as well carries that close back through this list.
        if (requestCode == CarBuyStyleActivity.CLOSE_REQUESTCODE && resultCode == CarBuyStyleActivity.CLOSE_RETURNCODE) {
            finish();
        }
    }

    private void getAllCarBuyList() {
        if (isLoadAll)
            return;

        // A null manager is treated as no connection and only a toast is shown; the footer text
        // and refresh indicator are left as they were.
        CarRetrofitManager manager = CarRetrofitManager.builder();
        if (manager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            manager.getCarStylesInsale(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs on subscription, so the footer shows its loading text before
                            // the request starts.
                            mListView.setLoadMoreViewTextLoading();
                        }
                    })
                    .map(new Func1<CarBuyList, CarBuyList>() {
                        @Override
                        public CarBuyList call(CarBuyList result) {
                            return result;
                        }
                    })
                    .subscribe(new Action1<CarBuyList>() {
                        @Override
                        public void call(CarBuyList value) {
                            // The refresh indicator is stopped on both success and error. An empty
                            // list sets the no-data footer and leaves isLoadAll false; a non-empty
                            // one is appended, and since the whole set arrives in one response the
                            // footer switches to no-more-data and further fetches are blocked.
                            mListView.onRefreshComplete();
                            if (value.getCarStyleList().isEmpty()) {
                                mListView.setLoadMoreViewTextNoData();
                            } else {
                                isLoadAll = true;
                                mListView.setLoadMoreViewTextNoMoreData();
                                mCarBuyList = value.getCarStyleList();
                                mCarBuyAdapter.addAll(mCarBuyList);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure nothing is added and isLoadAll keeps its value, so a
                            // later resume or pull tries again.
                            mListView.onRefreshComplete();
                            mListView.setLoadMoreViewTextError();
                        }
                    });
        }
    }

    private void loadCarBuyDetail(final CarBuy item) {
        // Without a token the tap does nothing and no message is shown.
        if (token == null || token.isEmpty()) return;

        CarRetrofitManager manager = CarRetrofitManager.builder();
        if (manager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            manager.getCarStyleDetail(token, item.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CarBuyDetail>() {
                        @Override
                        public void call(CarBuyDetail carBuyDetail) {
                            if (carBuyDetail != null) {
                                // The sold count comes from the tapped list row and is copied onto
                                // the detail before it is passed to the style screen.
                                carBuyDetail.setSaledNum(item.getSaledNum());
                                UIHelper.showCarBuyStyleActivity(CarBuyActivity.this, carBuyDetail);
                            } else {
                                // A null detail and a failed request both show the same short
                                // toast.
                                Toast.makeText(CarBuyActivity.this, "error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toast.makeText(CarBuyActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
