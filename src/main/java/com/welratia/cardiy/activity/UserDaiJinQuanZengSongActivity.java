/*
 * Lists the entries carried by the DaiJinQuanInfo passed in the intent, with no network request.
 * onCreate reads the stored shop name and the extra, sets the header, then fills a non-refreshable
 * list once from getDaijinquanHongbaolist(). Each row uses the shared order row layout and is
 * labeled by two schemes chosen by isDaijinquan() and the entry's type code.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.DaiJinQuanInfo;
import com.welratia.cardiy.common.model.Hongbao;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

public class UserDaiJinQuanZengSongActivity extends SwipeBackActivity {

    /**
     * Same key string as the flow screen; it carries the DaiJinQuanInfo whose list fills this
     * screen.
     */
    public static final String KEY_DAIJINQUANINFO = "key_daijinquanInfo";

    private Button mBtnBack;
    private TextView textHeadTitle;

    private PullToRefreshListView mListView;

    private QuickAdapter<Hongbao> mHongbaoAdapter;

    /**
     * Supplied by the intent, with no null check. initHongbaoView adds its list directly, so both
     * the object and the list must be present.
     */
    private DaiJinQuanInfo mDaiJinQuanInfo;
    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        shopName = FacilitySharedPreferences.getInstance().getString(
                "shop_name", "");
        mDaiJinQuanInfo = getIntent().getParcelableExtra(KEY_DAIJINQUANINFO);
        initView();
        initHongbaoView();

    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);

        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_voucher);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    private void initHongbaoView() {
        // The status view of the shared row is hidden on each bind, and the price is always red
        // with the currency prefix.
        mHongbaoAdapter = new QuickAdapter<Hongbao>(this, R.layout.list_item_order) {

            @Override
            protected void convert(BaseAdapterHelper helper, Hongbao hongbao) {
                TextView orderStatus = helper.getView(R.id.order_status);
                orderStatus.setVisibility(View.GONE);
                helper.setText(R.id.order_fours_name, shopName);
                TextView orderPrice = helper.getView(R.id.order_price);
                orderPrice.setTextColor(getResources().getColor(R.color.text_color_red));

                TextView orderSub = helper.getView(R.id.order_sub);
                String daijinquanType = null;
                orderPrice.setText("\uffe5" + hongbao.getValue());
                // Entries that are not vouchers map types 1, 2, 4, 5 and 6 to fixed title and
                // scope texts; other types set no title. The scope line adds getCondition() as the
                // minimum spend, and the date line shows getValid_time().
                if (!hongbao.isDaijinquan()) {
                    switch (hongbao.getType()) {
                        case 1:
                            daijinquanType = "\u4fdd\u517b\u4e13\u7528";
                            helper.setText(R.id.order_id, "\u4fdd\u517b\u7ea2\u5305");
                            break;
                        case 2:
                            daijinquanType = "\u4e8b\u6545\u4e13\u7528";
                            helper.setText(R.id.order_id, "\u4e8b\u6545\u7ea2\u5305");
                            break;
                        case 4:
                            daijinquanType = "\u7eed\u4fdd\u4e13\u7528";
                            helper.setText(R.id.order_id, "\u7eed\u4fdd\u7ea2\u5305");
                            break;
                        case 5:
                            daijinquanType = "\u4e70\u8f66\u4e13\u7528";
                            helper.setText(R.id.order_id, "\u4e70\u8f66\u7ea2\u5305");
                            break;
                        case 6:
                            daijinquanType = "\u7f8e\u88c5\u4e13\u7528";
                            helper.setText(R.id.order_id, "\u7f8e\u88c5\u7ea2\u5305");
                            break;
                    }
                    daijinquanType = "\u9002\u7528\u8303\u56f4\uff1a" + daijinquanType
                            + "\uff08\u6ee1\uffe5" + hongbao.getCondition() + "\u53ef\u7528"
                            + "\uff09";
                    orderSub.setText(daijinquanType);
                    helper.setText(R.id.order_date, "\u6709\u6548\u671f\u81f3\uff1a" + hongbao.getValid_time());
                } else {
                    // Vouchers map types 1 to 4 to fixed titles and to scope texts from string
                    // resources. The date line shows getGet_time() instead of an expiry.
                    switch (hongbao.getType()) {
                        case 1:
                            helper.setText(R.id.order_id, "\u7ef4\u4fdd\u4e13\u7528\u4ee3\u91d1\u5238");
                            daijinquanType = getString(R.string.daijinquan_type1);
                            break;
                        case 2:
                            helper.setText(R.id.order_id, "\u7f8e\u88c5\u4e13\u7528\u4ee3\u91d1\u5238");
                            daijinquanType = getString(R.string.daijinquan_type2);
                            break;
                        case 3:
                            helper.setText(R.id.order_id, "\u7eed\u4fdd\u4e13\u7528\u4ee3\u91d1\u5238");
                            daijinquanType = getString(R.string.daijinquan_type3);
                            break;
                        case 4:
                            helper.setText(R.id.order_id, "\u4e70\u8f66\u4e13\u7528\u4ee3\u91d1\u5238");
                            daijinquanType = getString(R.string.daijinquan_type4);
                            break;
                    }
                    daijinquanType = "\u9002\u7528\u8303\u56f4\uff1a\u4e0d\u9650\u8f66\u724c\uff08" + daijinquanType
                            + "\uff09";
                    orderSub.setText(daijinquanType);
                    helper.setText(R.id.order_date, "\u5145\u503c\u65f6\u95f4\uff1a" + hongbao.getGet_time());
                }
            }
        };
        mListView.setAdapter(mHongbaoAdapter);
        // Pulling is disabled because the data comes only from the intent and is never fetched
        // again.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Clearing first makes the adapter hold exactly the intent's list.
        mHongbaoAdapter.clear();
        mHongbaoAdapter.addAll(mDaiJinQuanInfo.getDaijinquanHongbaolist());
    }

    /**
     * Nothing is reloaded on resume. The list stays as filled in onCreate for the activity's
     * lifetime.
     */
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
