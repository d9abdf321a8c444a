/*
 * Shows a short list of summary rows, one for shop activities and one for reminders about the
 * user's car, and each row opens a detailed screen when tapped. Every onResume empties the lists
 * and the adapter and calls getHeadList, which loads the shop's activity items. Only when that
 * list is non-empty does it show an activity row and call getBaoXianNotice. That method loads the
 * car record, collects inspection, insurance and maintenance reminders in mYewuHeadList, puts the
 * first of them into mHeadList and then refills the adapter from mHeadList. Picasso requests
 * tagged with the activity are paused, resumed and cancelled with scrolling and the activity
 * lifecycle.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.Head;
import com.welratia.cardiy.common.model.HeadList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 类说明：
 * 通知列表（精彩活动与业务提醒）
 */
public class NoticeListActivity extends SwipeBackActivity {

    private Button mBtnBack;
    private TextView textHeadTitle;

    private PullToRefreshListView mListView;
    private QuickAdapter<Head> mAdapter;

    /**
     * Rows shown once reminders have loaded: the activity row first, then the first reminder if
     * one was made.
     */
    private List<Head> mHeadList = new ArrayList<Head>();
    /**
     * Every activity item returned by getHuodongHeadpics.
     */
    private List<Head> mHuodongHeadList = new ArrayList<Head>();
    /**
     * All reminders built in getBaoXianNotice; this list is passed to the reminder screen when its
     * row is tapped.
     */
    private List<Head> mYewuHeadList = new ArrayList<Head>();
    /**
     * Holds only the activity row, which is shown by itself until getBaoXianNotice refills the
     * adapter.
     */
    private List<Head> mHeadList1 = new ArrayList<Head>();
    /**
     * Row most recently tapped in the list.
     */
    private Head mHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);

        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.notice);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        initView();
    }

    /**
     * Must run after mListView is found in onCreate, and it creates mAdapter, which onResume
     * clears.
     */
    private void initView(){
        mAdapter = new QuickAdapter<Head>(this, R.layout.list_item_huodong) {
            @Override
            protected void convert(BaseAdapterHelper helper, Head item) {
                TextView tip = helper.getView(R.id.iv_news);
                // The badge follows the row's ZhuTi: "精彩活动" gets a red background, while "业务提醒"
                // and any other value get a blue one, each with its own label.
                if(item.getZhuTi().equalsIgnoreCase("精彩活动")){
                    tip.setText("优惠");
                    tip.setBackgroundResource(R.drawable.circle_red);
                }
                else if(item.getZhuTi().equalsIgnoreCase("业务提醒")){
                    tip.setText("提醒");
                    tip.setBackgroundResource(R.drawable.circle_blue);
                }else{
                    tip.setText("其他");
                    tip.setBackgroundResource(R.drawable.circle_blue);
                }
                helper.setText(R.id.tv_title,item.getZhuTi());
                helper.setText(R.id.summary,item.getSummary());
            }
        };

        // Pull gestures are disabled, so the widget behaves as a plain list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0) {
                    return;
                }

                if (parent == null) {
                    return;
                }
                mHead = (Head) parent.getItemAtPosition(position);
                if (mHead != null) {
                    // Only the two known ZhuTi values navigate; the activity screen is opened
                    // without data, while the reminder screen receives mYewuHeadList.
                    if (mHead.getZhuTi().equalsIgnoreCase("精彩活动")) {
                        UIHelper.showHuodongListActivity(NoticeListActivity.this);
                    } else if (mHead.getZhuTi().equalsIgnoreCase("业务提醒")) {
                        UIHelper.showYewuListActivity(NoticeListActivity.this, mYewuHeadList);
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Picasso requests tagged with this activity pause while flinging and resume
                // otherwise.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(NoticeListActivity.this).pauseTag(NoticeListActivity.this);
                } else {
                    Picasso.with(NoticeListActivity.this).resumeTag(NoticeListActivity.this);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // All lists and the adapter are emptied before reloading, so returning to the screen
        // rebuilds the rows instead of appending duplicates.
        mHeadList.clear();
        mHuodongHeadList.clear();
        mYewuHeadList.clear();
        mHeadList1.clear();
        mAdapter.clear();


        getHeadList();
        Picasso.with(this).resumeTag(this);
    }

    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keeps tagged image loads idle while the activity
        // is hidden.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag drops pending requests that still refer to this activity.
        Picasso.with(this).cancelTag(this);
    }

    private void getHeadList() {
        // shop_id defaults to -1 when no shop is stored, and the value is passed to the request
        // unchanged.
        int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if(carRetrofitManager == null){
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        carRetrofitManager.getHuodongHeadpics(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).map(new Func1<HeadList, HeadList>() {
            @Override
            public HeadList call(HeadList newsList) {
                return newsList;
            }
        }).subscribe(new Action1<HeadList>() {

            @Override
            public void call(HeadList temp) {
                // An empty activity list ends the chain here, so no activity row is shown and
                // getBaoXianNotice is never called, which means no reminders load either.
                if(!temp.getList().isEmpty()){
                    mHuodongHeadList.addAll(temp.getList());

                    Head mHeadTemp = new Head();
                    mHeadTemp.setZhuTi("精彩活动");
                    // The summary row uses the first activity's ZhuTi as its subtitle.
                    mHeadTemp.setSummary(temp.getList().get(0).getZhuTi());
                    mHeadList.add(mHeadTemp);
                    mHeadList1.add(mHeadTemp);
                    // Only the activity row is shown at this point, so it appears before the car
                    // request finishes.
                    mAdapter.addAll(mHeadList1);

                    //Get Baoxian notice
                    getBaoXianNotice();
                }

            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable e) {
                Toast.makeText(NoticeListActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called only from getHeadList's success path, after the activity row is already in mHeadList.
     */
    private void getBaoXianNotice(){
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if(carRetrofitManager == null){
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        String token = FacilitySharedPreferences.getInstance().getString("token","");
        // The token defaults to an empty string and car_id to -1, and both are sent to getCarInfo
        // unchanged.
        int carId = FacilitySharedPreferences.getInstance().getInt("car_id",-1);
        carRetrofitManager.getCarInfo(token, carId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CarInfo>() {
            @Override
            public void call(CarInfo carInfo) {
                int month = 0, day = 0;
                Calendar now = Calendar.getInstance(Locale.CHINA);
                // The current year is combined with the stored month and day in both the
                // inspection and insurance checks.
                int year = now.get(Calendar.YEAR);

                // A null car record skips all reminders, and the adapter is still refilled from
                // mHeadList below.
                if(carInfo != null){
                    month = 0;
                    day = 0;
                    //Notice
                    int diffDay = -31;
                    //nianjian
                    if(carInfo.getNianjian() != null && carInfo.getNianjian().length()>0){
                        // Only the month and day of the inspection date are used, so the check is
                        // against this year's anniversary. getMonth is zero-based, so a value of 2
                        // is formatted as 03, and %02d leaves the four-digit year as it is.
                        java.util.Date date = StringUtils.toDateTime(carInfo.getNianjian());
                        month = date.getMonth();
                        day = date.getDate();
                        diffDay = StringUtils.getDayCompareNowTime(String.format("%02d-%02d-%02d", year, month + 1, day));
                        // An inspection reminder is made when diffDay is between -7 and 30
                        // inclusive. As the first check it is added to both lists, which makes it
                        // the visible reminder row.
                        if(diffDay <= 30 && diffDay > -8){
                            String content = carInfo.getChepai() + "年检到期时间为" + StringUtils.
                                    getDate(carInfo.getNianjian()) + ", 还有" + diffDay + "到期~";
                            Head mHeadTemp = new Head();
                            mHeadTemp.setZhuTi("业务提醒");
                            mHeadTemp.setSummary(content);
                            mAdapter.clear();
                            mYewuHeadList.add(mHeadTemp);
                            mHeadList.add(mHeadTemp);
                        }
                    }

                    //baoxian
                    if(carInfo.getJiaoqiangTime() != null){
                        // month and day change only when an insurance date exists, and the second
                        // null test below guards the same case.
                        java.util.Date date = StringUtils.toDateTime(carInfo.getJiaoqiangTime());
                        month = date.getMonth();
                        day = date.getDate();
                    }
                    if(carInfo.getJiaoqiangTime() != null){
                        diffDay = StringUtils.getDayCompareNowTime(String.format("%02d-%02d-%02d", year, month + 1, day));
                        // The insurance window is 2 to 30 days inclusive. The row enters mHeadList
                        // only if no reminder exists yet, so a single reminder row is shown while
                        // every reminder goes into mYewuHeadList.
                        if(diffDay <= 30 && diffDay >1){
                            String content = carInfo.getChepai() + "续保到期时间为"+ StringUtils.getDate(carInfo.getJiaoqiangTime())
                                    + ", 还有" + diffDay + "到期~";
                            Head mHeadTemp = new Head();
                            mHeadTemp.setZhuTi("业务提醒");
                            mHeadTemp.setSummary(content);
                            if(mYewuHeadList.size() == 0){
                                mHeadList.add(mHeadTemp);
                            }
                            mYewuHeadList.add(mHeadTemp);
                        }
                    }

                    //baoyang
                    diffDay = -31;
                    // diffDay was reset to -31 just above, so the insurance result never feeds the
                    // maintenance interval. A positive lastMile also rules out division by zero
                    // here.
                    if(carInfo.getLastMile()>0 && !carInfo.getLastBaoyang().isEmpty() && !carInfo.getRegisterTime().isEmpty()){
                        // The interval is days between last maintenance and registration, times
                        // 5000, divided by lastMile. For example 1000 days and lastMile 20000 give
                        // 250, which the cap turns into 180. Multiplying first avoids losing
                        // precision to integer division. If this branch is skipped, diffDay stays
                        // -31.
                        diffDay = StringUtils.getDayCompareTime(carInfo.getLastBaoyang(), carInfo.getRegisterTime()) * 5000/carInfo.getLastMile();
                    }
                    // 保养间隔最多按180天计算
                    if(diffDay > 180){
                        diffDay = 180;
                    }

                    // limit is the date string that getDateTimeString builds from the last
                    // maintenance date and the interval in days, and it is then compared with
                    // today.
                    String limit = StringUtils.getDateTimeString(carInfo.getLastBaoyang(), diffDay);
                    diffDay = StringUtils.getDayCompareNowTime(limit);
                    // Maintenance reminders use a window of -30 to 30 days inclusive and follow
                    // the same single-visible-row rule as insurance.
                    if(diffDay <= 30 && diffDay > - 31){
                        String content = carInfo.getChepai() + "保养到期时间为" + StringUtils.getDate(limit)
                                + ", 还有" + diffDay + "到期~";
                        Head mHeadTemp = new Head();
                        mHeadTemp.setZhuTi("业务提醒");
                        mHeadTemp.setSummary(content);
                        if(mYewuHeadList.size() == 0){
                            mHeadList.add(mHeadTemp);
                        }
                        mYewuHeadList.add(mHeadTemp);
                    }
                }
                // The adapter still holds the activity row from mHeadList1, and mHeadList begins
                // with that same row, so clearing first keeps it from appearing twice.
                mAdapter.clear();
                mAdapter.addAll(mHeadList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }


}
