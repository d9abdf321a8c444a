/*
 * Lists the shop's staff of one type, set by the PERSONEL_TYPE extra, and marks the shop's default
 * staff member for that type. Each onResume first asks the server for that default
 * (getDefaultWaiterByType) and then loads the list (loadCustomerService). The row binder draws the
 * mark from zhuanShuId. Tapping a row's select icon changes zhuanShuId and mWaiter on the device
 * only. When PERSONEL_SELECTBACK is true, the header save action sends mWaiter to the server as
 * the new default, and on success it returns that waiter to the caller. isLoadAll makes sure a
 * loaded list is not appended to again until a pull-to-refresh clears it.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.CarShopWaiterList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarPersonelActivity extends SwipeBackActivity {

    private Button mBtnBack;

    private TextView textHeadTitle, textSave;

    /**
     * Staff type sent with each request; the title is set only for 1, 5 and 3, and other values
     * keep the layout's title.
     */
    private int mType;

    private PullToRefreshListView mListView;

    private QuickAdapter<CarShopWaiter> mAdapter;

    private boolean isLoadAll;

    private String token;
    /**
     * True when the caller wants a choice back; otherwise the save action is hidden and the icons
     * change only local state.
     */
    private boolean flag;

    private int fours_id;
    public static final String KEY_SERVER = "key_server";
    public static final String PERSONEL_TYPE = "personel_type";
    public static final String PERSONEL_SELECTBACK = "personel_slectback";
    /**
     * The caller starts this screen with SERVER_REQUESTCODE and gets SERVER_RETURNCODE with the
     * chosen waiter under KEY_SERVER.
     */
    public static final int SERVER_REQUESTCODE = 996;
    public static final int SERVER_RETURNCODE = 997;

    /**
     * Id of the staff member drawn as selected; -1 means none. Both the server default and a user
     * tap set it.
     */
    private int zhuanShuId = -1;

    private CarShopWaiter mWaiter;

    private ImageView mLastSelectIcon;

    /**
     * Always one decimal place with a leading digit: 4.56 becomes "4.6" and 0.04 becomes "0.0".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmaintain_server);
        FacilitySharedPreferences sp = FacilitySharedPreferences.getInstance();
        token = sp.getString("token", "");
        fours_id = sp.getInt("shop_id", -1);
        mType = getIntent().getIntExtra(PERSONEL_TYPE, -1);
        flag = getIntent().getBooleanExtra(PERSONEL_SELECTBACK, false);

        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        if (mType == 1)
            textHeadTitle.setText(R.string.sever_title);
        else if (mType == 5)
            textHeadTitle.setText(R.string.jiuyuan_title);
        else if (mType == 3)
            textHeadTitle.setText(R.string.accident_mem_title);

        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textSave = (TextView) findViewById(R.id.head_add);

        // Only select-back mode wires save to setDefaultWaiters; otherwise the header action is
        // removed from the layout.
        if (flag) {
            textSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultWaiters();
                }
            });
        } else {
            textSave.setVisibility(View.GONE);
        }
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        initData();
    }

    void initData() {

        mAdapter = new QuickAdapter<CarShopWaiter>(this,
                R.layout.list_item_server) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CarShopWaiter msg) {
                // An image is loaded only for a non-empty icon path, which is appended to a fixed
                // server base.
                if ((msg.getIcon() != null) && (msg.getIcon().length() != 0)) {
                    helper.setImageUrl(R.id.iv_news, "http://www.carshop.example:8080" + msg.getIcon());
                }
                helper.setText(R.id.name, msg.getRealName());
                String serverType = "";
                switch (msg.getWaiterType()) {
                    case 0:
                        serverType = getString(R.string.shop_admin);
                        break;
                    case 1:
                        serverType = getString(R.string.sever_type_tip);
                        break;
                    case 2:
                        serverType = getString(R.string.saler_type_tip);
                        break;
                    case 3:
                        serverType = getString(R.string.accident_type_tip);
                        break;
                    case 4:
                        serverType = getString(R.string.baoxian_type_tip);
                        break;
                    case 5:
                        serverType = getString(R.string.shop_sales_24h);
                        break;
                    case 11:
                        serverType = getString(R.string.shop_manager_fuwu);
                        break;
                    case 12:
                        serverType = getString(R.string.shop_manager_xiaoshou);
                        break;
                    case 13:
                        serverType = getString(R.string.shop_manager_shigu);
                        break;
                    case 14:
                        serverType = getString(R.string.shop_manager_baoxian);
                        break;
                    case 21:
                        serverType = getString(R.string.shop_caiwu);
                        break;
                    default:
                        break;
                }
                // Copies the waiter type into the model's subType on every bind, so the object
                // carries it when it is passed on later.
                msg.setSubType(msg.getWaiterType());
                helper.setText(R.id.title, serverType);
                String text;
                if (msg.getCommentInfo() != null) {
                    // The recommend rate is a fraction scaled to a percent and truncated: 0.876
                    // shows as 87. With 12 reviews and scores of 4.56 and 4, the line reads
                    // "12人点评|87%推荐|能力4.6分|礼仪4.0分".
                    int tuijianlv = (int) (msg.getCommentInfo().getTuijianlv() * 100);
                    text = msg.getCommentInfo().getCount() + "人点评|";
                    text = text + tuijianlv +"%推荐|能力"
                            + df.format(msg.getCommentInfo().getNengli()) + "分|礼仪"
                            + df.format(msg.getCommentInfo().getLiyi()) + "分";
                    helper.setText(R.id.comment, text);
                }else {
                    helper.setText(R.id.comment, getString(R.string.home_user_dianping));
                }
                // The chosen row also has its title swapped for a special label, but only for
                // types 1 to 4; other types keep serverType. Its icon is stored so the next tap on
                // another row can clear it.
                if (zhuanShuId == msg.getId()) {
                    helper.setImageResource(R.id.select, R.drawable.btn_kongjian_s);
                    text = serverType;
                    mLastSelectIcon = (ImageView) helper.getView(R.id.select);
                    // 设置专属
                    switch (msg.getWaiterType()) {
                        case 1:
                            text = getString(R.string.sever_specail);
                            break;
                        case 2:
                            text = getString(R.string.saler_specail);
                            break;
                        case 3:
                            text = getString(R.string.accident_specail);
                            break;
                        case 4:
                            text = getString(R.string.baoxian_specail);
                            break;
                    }
                    helper.setText(R.id.title, text);
                } else {
                    helper.setImageResource(R.id.select, R.drawable.btn_kongjian_n);
                }
                helper.getView(R.id.select).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A tap changes the choice only on the device; the server is
                                // updated only by the save action.
                                if (mLastSelectIcon != null) {
                                    mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_n);
                                }
                                mLastSelectIcon = (ImageView) v;
                                mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_s);
                                mWaiter = msg;
                                zhuanShuId = msg.getId();
                            }
                        });
            }
        };
        // No request is made here; the first load starts from onResume.
        isLoadAll = false;
        mListView.withLoadMoreView();

        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag is reset and the adapter cleared before loading, otherwise
                // loadCustomerService would return early or add the rows twice.
                isLoadAll = false;
                mAdapter.clear();
                loadCustomerService();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Taps at position 0 are ignored, as are taps with a null parent; any other row
                // opens that staff member's detail screen.
                if (position == 0 || parent == null)
                    return;
                CarShopWaiter user = (CarShopWaiter) parent
                        .getItemAtPosition(position);
                if (user != null)
                    UIHelper.showUserDetailActivity(CarPersonelActivity.this,
                            user, false, true);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                // Image loads tagged with this activity pause during a fling and resume in any
                // other scroll state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(CarPersonelActivity.this).pauseTag(
                            CarPersonelActivity.this);
                } else {
                    Picasso.with(CarPersonelActivity.this).resumeTag(
                            CarPersonelActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    /**
     * Fetches the server-side default first so the list can mark it, then loads the list. If this
     * request fails, the list is still loaded, with no default marked.
     */
    private void getDefaultWaiterByType() {
        CarRetrofitManager builder = CarRetrofitManager.builder();
        // Without a network manager the toast shows and neither the default nor the list is
        // requested.
        if (builder == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        Observable<CarShopWaiter> observable = builder.getDefaultWaiterByType(
                token, fours_id, mType);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CarShopWaiter>() {
                    @Override
                    public void call(CarShopWaiter carShopWaiter) {
                        // The server default is applied only while nothing is chosen, so a pick
                        // made before a pause survives the next resume.
                        if (carShopWaiter != null && zhuanShuId == -1) {
                            zhuanShuId = carShopWaiter.getId();
                            mWaiter = carShopWaiter;
                        }
                        // The list loads only after the default is known, so the first bind of
                        // each row can already mark it.
                        loadCustomerService();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadCustomerService();
                    }
                });
    }

    private void loadCustomerService() {
        // Once a non-empty list has loaded, later resumes stop here and the adapter is left as it
        // is.
        if (isLoadAll) {
            return;
        }
        CarRetrofitManager builder = CarRetrofitManager.builder();
        if (builder == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        Observable<CarShopWaiterList> observable = builder.getWaitersByType(
                token, fours_id, mType);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shows the footer's loading text when the subscription starts.
                        mListView.setLoadMoreViewTextLoading();
                    }
                })
                .subscribe(new Action1<CarShopWaiterList>() {
                    @Override
                    public void call(CarShopWaiterList carShopWaiterList) {
                        mListView.onRefreshComplete();
                        // An empty result shows the no-data footer and leaves isLoadAll false, so
                        // the next resume asks again.
                        if (carShopWaiterList.getShopWaiterList().isEmpty()) {
                            mListView.setLoadMoreViewTextNoData();
                        } else {
                            // The whole list comes in one response, so after one success there is
                            // nothing more to load.
                            isLoadAll = true;
                            mListView.setLoadMoreViewTextNoMoreData();
                            mAdapter.addAll(carShopWaiterList.getShopWaiterList());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextError();
                    }
                });
    }

    private void setDefaultWaiters() {
        // Save does nothing until a staff member has been chosen, either by a tap or from the
        // server default.
        if (mWaiter == null) {
            return;
        }
        CarRetrofitManager builder = CarRetrofitManager.builder();
        if (builder == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Retrofit runs this call in the background and delivers the callback on the Android main
        // thread, so it can finish the activity directly.
        Call<ResponseBody> call = builder.setDefaultWaiters(token,
                fours_id, mType, mWaiter.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // Reading the body can throw IOException, which is caught below; the
                        // screen then stays open.
                        String result = response.body().string();
                        com.alibaba.fastjson.JSONObject object = JSON
                                .parseObject(result);
                        String error = object.getString("error");
                        // Only an "error" field equal to "0" counts as success; any other value,
                        // or none, leaves the screen open with no message.
                        if (error != null && error.equals("0")) {
                            Intent it = new Intent();
                            it.putExtra(KEY_SERVER, mWaiter);
                            setResult(SERVER_RETURNCODE, it);
                            finish();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume. After the first full load, isLoadAll is true, so only
        // a missing choice is filled from the server default and the list is not rebound.
        getDefaultWaiterByType();
        Picasso.with(this).resumeTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing this tag stops image work for the rows while the screen is hidden; onResume
        // resumes it.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any image requests still tagged with this activity before the activity is passed
        // to AppManager.finishActivity.
        Picasso.with(this).cancelTag(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
