/*
 * Shows one package read from the KEY_ORDER intent extra: its name, description, package price, a
 * read-only list of its items and the total of the selected ones. initView fills the header and
 * the total, then initBuyOrderView fills a list with pull-to-refresh turned off. Both pick between
 * the discounted and the original item price by the package's isYouhuiFlag, so the row prices and
 * the total use the same figures.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyTaoCanItem;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

public class CarBuyOrderDetailActivity extends SwipeBackActivity {

    public static final String KEY_ORDER = "key_order";

    private TextView textHeadTitle,textTip,textPrice,textYouhuiPrice;
    private Button mBtnBack;
    private PullToRefreshListView mListView;
    private QuickAdapter<CarBuyTaoCanItem> mAdapter;
    /**
     * Sum of the selected items' prices, computed once in initView and only when the extra is
     * present.
     */
    private double totalPrice;

    private CarBuyTaoCanInfo mItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_order_detail);

        // getParcelableExtra yields null when nothing was sent under KEY_ORDER; initView checks
        // for that and then leaves the header and prices unset.
        mItem = getIntent().getParcelableExtra(KEY_ORDER);

        initView();
        initBuyOrderView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);


        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        textTip = (TextView)findViewById(R.id.taocan_explain);
        textYouhuiPrice = (TextView)findViewById(R.id.current_price_youhui);
        textPrice = (TextView)findViewById(R.id.current_price);

        if(mItem != null){
            textHeadTitle.setText(mItem.getName());
            textTip.setText(mItem.getComment());
            textYouhuiPrice.setText("￥"+mItem.getTaocanPrice());
            totalPrice = 0;
            // Unselected items add nothing. Example: selected items priced 100 and 250 with the
            // flag set give totalPrice 350.0, shown as the currency sign followed by 350.0,
            // because the double is concatenated directly.
            for (CarBuyTaoCanItem item:mItem.getList() ){
                if(item.isSelected()){
                    if(mItem.isYouhuiFlag()){
                        totalPrice += item.getItemPrice();
                    }else{
                        totalPrice += item.getItemPriceOri();
                    }
                }
            }
            textPrice.setText("￥"+totalPrice);
        }
    }

    private void initBuyOrderView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        mAdapter = new QuickAdapter<CarBuyTaoCanItem>(this, R.layout.list_item_program) {
            @Override
            protected void convert(BaseAdapterHelper helper, CarBuyTaoCanItem item) {
                CheckBox checkBox = (CheckBox) helper.getView(R.id.item_cb);
                TextView textPrice = (TextView)helper.getView(R.id.price);
                TextView name = (TextView)helper.getView(R.id.name);
                // Rows with id -1 get a disabled checkbox; the last lines of convert disable every
                // checkbox anyway, so the checkbox only reflects isSelected.
                if(item.getId() == -1){
                    checkBox.setClickable(false);
                    checkBox.setEnabled(false);
                }
                // Selected rows use a blue price and a gray name, unselected rows light gray for
                // both, so the list shows which items count towards the total.
                if(item.isSelected()){
                    checkBox.setChecked(true);
                    textPrice.setTextColor(getResources().getColor(R.color.text_color_blue));
                    name.setTextColor(getResources().getColor(R.color.text_color_gray));
                }else {
                    checkBox.setChecked(false);
                    textPrice.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                    name.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                }
                // A non-empty catalog is put before the name with a full-width colon.
                if (item.getCatlog() != null && item.getCatlog().length() > 0) {
                    name.setText(item.getCatlog() + "：" + item.getName());
                } else {
                    name.setText(item.getName());
                }
                // Same price choice as the total in initView, so the selected rows add up to the
                // shown total.
                if(mItem.isYouhuiFlag()){
                    textPrice.setText("￥"+item.getItemPrice());
                }else{
                    textPrice.setText("￥"+item.getItemPriceOri());
                }
                checkBox.setClickable(false);
                checkBox.setEnabled(false);
            }
        };

        mListView.setAdapter(mAdapter);
        // Pull-to-refresh is turned off; the rows come only from the intent extra.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Clearing before adding makes the rows exactly the package's item list.
        mAdapter.clear();
        mAdapter.addAll(mItem.getList());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
