/*
 * Shows the shop's default staff in a list and lets the user message a row's waiter or phone them.
 * onCreateView binds the views and the four category panels, onActivityCreated stores the activity
 * and builds the adapter, and every onResume fetches the waiters again. The fetch runs on an IO
 * thread and is delivered on the main thread, where it replaces the adapter contents. The four
 * panels are hidden before each fetch and shown again only for categories 1 to 4 that the result
 * lacks. onPause cancels the fetch, and Picasso loads tagged with the activity are paused, resumed
 * or cancelled along with the lifecycle and list flings.
 */
package com.welratia.cardiy.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.CarShopWaiterList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import static com.welratia.cardiy.common.utils.LogUtils.LOGD;

/**
 * 客服
 */

public class CustomerServiceFragment extends Fragment {
    /**
     * Row adapter; built in initData, so it stays null until onActivityCreated has run.
     */
    PullToRefreshListView mListView;
    QuickAdapter<CarShopWaiter> mAdapter;
    private RelativeLayout mRecent;

    private LinearLayout severSelect;
    private LinearLayout salerSelect;
    private LinearLayout accidentSelect;
    private LinearLayout baoxianSelect;

    /**
     * Last list received from the server; the adapter is filled from this same reference.
     */
    private List<CarShopWaiter> shopWaiterList;
    private CarShopWaiter mWaiter;
    /**
     * Set to true once a fetch succeeds, but onResume clears it before each load, so it only
     * blocks a load made while it is still true.
     */
    private boolean isLoadAll;
    /**
     * Current fetch, kept so onPause can unsubscribe and no callback reaches a paused fragment.
     */
    private Subscription mSubscription;
    /**
     * Always keeps one decimal, e.g. 4.56 gives "4.6" and 5 gives "5.0".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");

    /**
     * Host activity, assigned in onActivityCreated; the click listeners and Picasso calls read it
     * from then on.
     */
    private Activity context;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOGD("onCreateView");
        View v = inflater.inflate(R.layout.fragment_content, container, false);
        mListView = (PullToRefreshListView) v.findViewById(R.id.listView);

        mRecent = (RelativeLayout) v.findViewById(R.id.icon_recent_select);
        // The recent-messages entry is null-checked, but the four panels below are dereferenced
        // directly and must exist in the layout.
        if (mRecent != null) {
            mRecent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showUserMessageActivity(context);
                }
            });
        }

        // Each panel opens the personnel picker with its category code: sales 2, service 1,
        // accident 3, insurance 4, the same codes setVisibleItem tests.
        salerSelect = (LinearLayout) v.findViewById(R.id.saler_select);
        salerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showCarPersonelActivity(CustomerServiceFragment.this, context, 2, true);
            }
        });
        
        severSelect = (LinearLayout) v.findViewById(R.id.sever_select);
        severSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showCarPersonelActivity(CustomerServiceFragment.this, context, 1, true);
            }
        });
        
        accidentSelect = (LinearLayout) v.findViewById(R.id.accident_select);
        accidentSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showCarPersonelActivity(CustomerServiceFragment.this, context, 3, true);
            }
        });

        baoxianSelect = (LinearLayout) v.findViewById(R.id.baoxian_select);
        baoxianSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showCarPersonelActivity(CustomerServiceFragment.this, context, 4, true);
            }
        });
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LOGD("onActivityCreated");
        context = getActivity();
        initData();
    }
    /**
     * Builds the row adapter and the list listeners; it must run before loadCustomerService, which
     * uses mAdapter.
     */
    void initData() {
        LOGD("initData");
        mAdapter = new QuickAdapter<CarShopWaiter>(context, R.layout.list_item_server) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CarShopWaiter waiter) {
                // The icon field holds a path that is appended to a fixed host; a null or empty
                // icon leaves the image view untouched.
                if (waiter.getIcon() != null && waiter.getIcon().length() != 0) {
                    helper.setImageUrl(R.id.iv_news, "http://www.carshop.example:8080"+waiter.getIcon());
                }
                helper.setText(R.id.name, waiter.getRealName());
                String type = "";
                // Maps the waiter type code to a label resource; any code without a case leaves
                // the title empty.
                switch (waiter.getWaiterType()) {
                    case 0:
                        type = getString(R.string.shop_admin);
                        break;
                    case 1:
                        type = getString(R.string.sever_specail);
                        break;
                    case 2:
                        type = getString(R.string.saler_specail);
                        break;
                    case 3:
                        type = getString(R.string.accident_specail);
                        break;
                    case 4:
                        type = getString(R.string.baoxian_specail);
                        break;
                    case 5:
                        type = getString(R.string.shop_sales_24h);
                        break;
                    case 11:
                        type = getString(R.string.shop_manager_fuwu);
                        break;
                    case 12:
                        type = getString(R.string.shop_manager_xiaoshou);
                        break;
                    case 13:
                        type = getString(R.string.shop_manager_shigu);
                        break;
                    case 14:
                        type = getString(R.string.shop_manager_baoxian);
                        break;
                    case 21:
                        type = getString(R.string.shop_caiwu);
                        break;
                }
                // Copies the type code into subType each time a row is bound.
                waiter.setSubType(waiter.getWaiterType());
                helper.setText(R.id.title, type);
                if(waiter.getCommentInfo() != null) {
                    // Builds the rating line, e.g. count 12, rate 0.875, ability 4.56 and manners
                    // 5 give "12人点评｜87%推荐｜能力4.6分｜礼仪5.0分"; the rate is multiplied by 100 and
                    // truncated, not rounded.
                    String comment = waiter.getCommentInfo().getCount() + "人点评｜"
                            + (int)(waiter.getCommentInfo().getTuijianlv()*100) + "%推荐｜能力" +
                            df.format(waiter.getCommentInfo().getNengli()) + "分｜礼仪" + df.format(waiter.getCommentInfo().getLiyi()) + "分";
                    helper.setText(R.id.comment, comment);
                } else {
                    helper.setText(R.id.comment, getString(R.string.home_user_dianping));
                }

                //绑定事件
                helper.getView(R.id.select).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL dials the waiter's mobile number straight away, without
                        // opening the dialer screen first.
                        Intent mIntent = new Intent(Intent.ACTION_CALL);

                        mIntent.setData(Uri.parse("tel:" + waiter.getMobile()));

                        startActivity(mIntent);

                    }
                });
            }
        };
        isLoadAll = false;
        // isLoadAll is reset before the adapter is attached, so the first loadCustomerService goes
        // ahead.
        mListView.setAdapter(mAdapter);

        //禁止加载更多
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, so only taps on later positions open a chat.
                if (position != 0 && parent != null) {
                    mWaiter = (CarShopWaiter) parent.getItemAtPosition(position);
                    if (mWaiter != null){
                        // Chat needs the stored login flag; a waiter whose id equals the stored
                        // user id gets a toast instead, so users cannot message themselves.
                        if (FacilitySharedPreferences.getInstance().getBoolean("success", false)) {
                            int userid = FacilitySharedPreferences.getInstance().getInt("id", -1);
                            if (userid == mWaiter.getId()) {
                                Toast.makeText(context, getString(R.string.message_own), Toast.LENGTH_SHORT).show();
                            } else {
                                UIHelper.showMessageChatActivity(context, mWaiter);
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.unlogin), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // SCROLL_STATE_FLING: image loads tagged with this activity pause
                // during a fling and resume on idle or touch scroll.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                    Picasso.with(context).pauseTag(context);
                }else{
                    Picasso.with(context).resumeTag(context);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    /**
     * Fetches the shop's default waiters with the stored shop id and token and refills the list; a
     * stored id of -1 or a token of "" is still sent.
     */
    private void loadCustomerService(){
        LOGD("loadCustomerService");
        if (isLoadAll)
            return;
        // The list and all four panels are cleared before the request, so the old data disappears
        // even if the fetch fails.
        mAdapter.clear();
        severSelect.setVisibility(View.GONE);
        accidentSelect.setVisibility(View.GONE);
        salerSelect.setVisibility(View.GONE);
        baoxianSelect.setVisibility(View.GONE);
        int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
        String token = FacilitySharedPreferences.getInstance().getString("token", "");

        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // A null manager is read as no network; the method stops with a toast and the list stays
        // empty.
        if (carRetrofitManager == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        mSubscription = carRetrofitManager.getDefaultWaiters(token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Action1<CarShopWaiterList>() {
                    @Override
                    public void call(CarShopWaiterList carShopWaiterList) {
                        // A null response only logs; isLoadAll stays false and the panels stay
                        // hidden.
                        if (carShopWaiterList != null) {
                            LOGD("carShopWaiterList != null"+carShopWaiterList.getShopWaiterList().size());
                            isLoadAll = true;
                            // The old list is cleared before its reference is replaced.
                            if (shopWaiterList != null)
                                shopWaiterList.clear();
                            if (mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            // The adapter is filled from the response list itself, and the panels
                            // are updated before the rows are added.
                            shopWaiterList = carShopWaiterList.getShopWaiterList();
                            setVisibleItem(shopWaiterList);
                            // An empty list adds no rows, but setVisibleItem has already shown all
                            // four panels for it.
                            if (!carShopWaiterList.getShopWaiterList().isEmpty())
                                mAdapter.addAll(shopWaiterList);
                        } else {
                                LOGD("carShopWaiterList == null");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOGD("getDefaultWaiters failed: " + throwable);
                        // Any failure, including a network error, only shows a toast; the cleared
                        // list and hidden panels stay as they are.
                        Toast.makeText(context, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Shows a panel for each of the categories 1 to 4 that no waiter in the list has, e.g. types
     * [1, 2, 5] show only the accident and insurance panels.
     */
    private void setVisibleItem(List<CarShopWaiter> waiters)
    {
        LOGD("setVisibleItem");
        boolean severFlag = false;
        boolean salerFlag = false;
        boolean accidentFlag = false;
        boolean sbaoxianFlag = false;

        // Types other than 1 to 4 set no flag, so a list of only such waiters shows all four
        // panels.
        if(waiters != null && waiters.size() >0){
            for(CarShopWaiter item : waiters)
            {
                if(item.getWaiterType() == 1) {
                    severFlag = true;
                }else if(item.getWaiterType() == 2) {
                    salerFlag = true;
                }else if(item.getWaiterType() == 3) {
                    accidentFlag = true;
                }else if(item.getWaiterType() == 4) {
                    sbaoxianFlag = true;
                }
            }
            if(!severFlag){
                severSelect.setVisibility(View.VISIBLE);
            }
            if(!salerFlag){
                salerSelect.setVisibility(View.VISIBLE);
            }
            if(!accidentFlag){
                accidentSelect.setVisibility(View.VISIBLE);
            }
            if(!sbaoxianFlag){
                baoxianSelect.setVisibility(View.VISIBLE);
            }
        }else{
            severSelect.setVisibility(View.VISIBLE);
            accidentSelect.setVisibility(View.VISIBLE);
            salerSelect.setVisibility(View.VISIBLE);
            baoxianSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOGD("onResume");
        // Cleared so that each return to the fragment fetches again, even after an earlier
        // success.
        isLoadAll = false;
        loadCustomerService();
        // Matches the pauseTag in onPause, so image loads go on again once the fragment is
        // visible.
        Picasso.with(context).resumeTag(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        LOGD("onPause");
        // Cancelling the fetch stops its callbacks from touching the views or the toast context
        // while paused; it is nulled so the next onResume starts a new one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        Picasso.with(context).pauseTag(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOGD("onDestroy");
        // Cancels every image load tagged with the activity, including list rows and any other
        // loads in the activity using that tag.
        Picasso.with(context).cancelTag(context);
    }
}
