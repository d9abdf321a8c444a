/*
 * Shows the details of one service order that arrives as a parcelable intent extra. The screen's
 * views are filled in by order type: type 1 gets a mileage-interval note and two item lists, type
 * 2 a fault summary, a photo grid and a price, and type 3 a fixed note that opens a web page, plus
 * photos and a price. For type 1, onCreate calls initMaintainView after initView. It fetches an
 * item list through RxJava on an IO thread, splits it by each item's default-check flag into a
 * main list and a collapsible list, then marks the order's own items and sums their price. The Rx
 * subscription is kept so onDestroy can cancel it, and the activity registers with AppManager on
 * create and is finished through it on destroy.
 */
package com.welratia.cardiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.ListViewForScrollView;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.model.ImageItem;
import com.welratia.cardiy.common.model.Maintain;
import com.welratia.cardiy.common.model.MaintainList;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.albums.ImageAdapter;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.LogUtils;
import com.welratia.cardiy.common.view.DataGridView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * View references are looked up once in initView or initMaintainView and then shared by the
 * type-specific branches, the list adapters and the network callback.
 */
public class CarOrderDetailActivity extends Activity {

    /**
     * Callers must put an OrderDetail parcelable under this key, because onCreate reads getType on
     * it directly.
     */
    public static final String KEY_ORDER = "key_order";
    private Button mBtnBack;
    private TextView textHeadTitle;
    private OrderDetail mOrder;
    private TextView textSub;
    private TextView textCar;
    private TextView textCurrent;
    private TextView textExplain;
    private TextView textPrice;
    private TextView textTitleSub;
    private LinearLayout weixiuSelect;
    private ImageView weixiuImg;
    private ImageAdapter imageAdapter;
    /**
     * Absolute image URLs for order types 2 and 3. The same list goes to the grid adapter and to
     * the gallery intent, so a clicked grid position indexes straight into it; it stays null when
     * the order has no images.
     */
    private ArrayList<String> mList = null;
    private DataGridView noScrollgridview;
    private LinearLayout gridviewLayout;

    /**
     * Holds items whose default-check flag is true; mAdapter2 holds the rest and backs the list
     * that the unselected header collapses.
     */
    private QuickAdapter<Maintain> mAdapter;
    private QuickAdapter<Maintain> mAdapter2;
    /**
     * First holds the server's item list, then is replaced by the order's own item list that
     * findInMaintainList returns.
     */
    private List<Maintain> list;
    private ListViewForScrollView mListView;
    private ListViewForScrollView mListView2;

    private RelativeLayout unselectedItmes;
    private TextView tvUnSelectedItems;
    private ImageView ivUnselected;

    /**
     * Starts at 0 and is only added to, by findInMaintainList; the type 1 price text shows it
     * truncated to an int.
     */
    private double totalPrice;

    /**
     * Set by getMaintainList and checked in onDestroy, so a response arriving after the screen is
     * gone is not delivered.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);

        setContentView(R.layout.activity_car_order_detail);

        // getParcelableExtra gives null when the extra is absent; initView checks for that before
        // reading any order field.
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);

        initView();

        // initView must run first, because initMaintainView and its callback use unselectedItmes,
        // ivUnselected and textPrice, which are found there.
        if (mOrder.getType() ==1){
            initMaintainView();
        }
    }

    private void initView() {

        mBtnBack = (Button) findViewById(R.id.btnBack);

        unselectedItmes = (RelativeLayout) findViewById(R.id.unselected_items);

        ivUnselected = (ImageView)findViewById(R.id.iv_unselected);

        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        weixiuSelect = (LinearLayout) findViewById(R.id.order_program_tip_l);
        weixiuImg = (ImageView) findViewById(R.id.order_program_tip_select);

        textSub = (TextView) findViewById(R.id.program_sub);
        textCar = (TextView) findViewById(R.id.program_car);
        textCurrent = (TextView) findViewById(R.id.current_sub_text);
        textExplain = (TextView) findViewById(R.id.order_explain);
        textTitleSub = (TextView) findViewById(R.id.sub_title);
        gridviewLayout = (LinearLayout) findViewById(R.id.grid_view_l);
        noScrollgridview = (DataGridView) findViewById(R.id.noScrollgridview);
        // A transparent selector removes the default press highlight drawn over grid cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        textPrice = (TextView) findViewById(R.id.current_price);

        if (mOrder != null) {
            textCar.setText(mOrder.getCarDesc());
            // With a user car, the plate replaces the plain description, for example plate AB123
            // and description "Sedan" give "AB123(Sedan)".
            if(mOrder.getUserCar()!=null) {
                textCar.setText(mOrder.getUserCar().getChepai() +
                        "(" + mOrder.getCarDesc() + ")");
            }
            // Zero or negative mileage is shown as "0" instead of the raw value.
            if (mOrder.getCurMileage() > 0) {
                textCurrent.setText("" + mOrder.getCurMileage());
            } else {
                textCurrent.setText("0");
            }
            if (mOrder.getType() == 1) {
                textHeadTitle.setText(R.string.maintain_program_title);
                // Months and kilometres since the last maintenance, against the standard interval
                int mile = mOrder.getCurMileage() - mOrder.getLastMiles();
                int month = mOrder.getBetweenMonth();
                // Html.fromHtml renders the font tag, so the interval numbers appear in colour,
                // followed by fixed text giving a 6-month/5000 km reference.
                String html = "说明： " + "已隔 <font color='#66ccff' size ='24'>" + month +
                        "月/" + mile + "公里</font>" + "（标准6月/5000公里）";
                textExplain.setText(Html.fromHtml(html));
            } else if (mOrder.getType() == 2) {
                // A null or empty title leaves the layout's default subject text in place.
                if (mOrder.getTitle() != null && mOrder.getTitle().length() > 0) {
                    textSub.setText(mOrder.getTitle());
                }
                textTitleSub.setText(R.string.weixiu_sub_title);
                textHeadTitle.setText(R.string.weixiu_title);
                GuzhangInfo info = mOrder.getGuzhangInfo();
                // Joins the detail entries into one line. A run of consecutive entries with the
                // same key (compared ignoring case) is written once as "key：d1|d2", and each new
                // key starts a space-separated part, so (A,x),(A,y),(B,z) becomes "A：x|y B：z".
                if (info != null && info.getDetailDataList() != null &&
                        info.getDetailDataList().size() > 0) {
                    String tip = "";
                    DetailData sdata = null;
                    for (DetailData data : info.getDetailDataList()) {
                        // Entries with no detail add nothing, but sdata is still set to them
                        // below, so the next entry is compared with the skipped entry's key.
                        if (data.getKeyDetail() == null || data.getKeyDetail().length() == 0) {

                        } else {
                            if (sdata != null) {
                                if (sdata.getKey().equalsIgnoreCase(data.getKey())) {
                                    tip += "|" + data.getKeyDetail();
                                } else {
                                    tip += " " + data.getKey() + "：" + data.getKeyDetail();
                                }
                            } else {
                                tip += data.getKey() + "：" + data.getKeyDetail();
                            }
                        }
                        sdata = data;
                    }
                    // If no entry had detail text, the explanation keeps its layout default.
                    if (tip.length() > 0) {
                        textExplain.setText(tip);
                    }
                }
                // Tapping the repair-tip row opens the repair description screen with the order's
                // fault info, passing false as the third argument.
                weixiuSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showCarRepairDesActivity(CarOrderDetailActivity.this,
                                mOrder.getGuzhangInfo(), false);
                    }
                });
                // The tip arrow is made visible only for type 2, which is the only branch that
                // makes the row clickable.
                weixiuImg.setVisibility(View.VISIBLE);
                if (mOrder.getImageItem() != null &&
                        mOrder.getImageItem().size() > 0) {
                    mList = new ArrayList();
                    for (int i = 0; i < mOrder.getImageItem().size(); i++) {
                        String url = mOrder.getImageItem().get(i).getImagePath();
                        if (url.startsWith("http://")) {
                            mList.add(url);
                        } else {
                            mList.add("http://www.app.example:8080" + url);
                        }
                    }
                    imageAdapter = new ImageAdapter(this, mList, 1);
                    noScrollgridview.setAdapter(imageAdapter);
                    gridviewLayout.setVisibility(View.VISIBLE);

                    // The gallery gets the whole URL list plus the tapped index, so it can open at
                    // that image and page through the others.
                    noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            Intent intent = new Intent(CarOrderDetailActivity.this,
                                    ImageGalleryActivity.class);
                            intent.putStringArrayListExtra("images", mList);
                            intent.putExtra("position", arg2);
                            startActivity(intent);
                        }
                    });
                }
                // The (int) cast truncates the total, for example 199.9 is shown as "￥199".
                String tt = getString(R.string.program_price_tip) + "  ￥" + (int)mOrder.getPriceTotal();
                textPrice.setText(tt);

            } else if (mOrder.getType() == 3) {
                textSub.setText(R.string.accident_order_case);
                textTitleSub.setText(R.string.accident_sub_title);
                textHeadTitle.setText(R.string.accident_title);
                String html = "无忧理赔：在线事故报修，尽享无忧理赔";
                textExplain.setText(Html.fromHtml(html));
                // Tapping the explanation builds a Toutiao carrying a fixed page address and
                // title, and opens it in the headline detail screen.
                textExplain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toutiao headLine = new Toutiao();
                        headLine.setAddress("http://www.app.example:8080/Car_files/fuwu/shigu.html");
                        headLine.setTitle("事故说明");
                        UIHelper.showHeadLineDetailActivity(CarOrderDetailActivity.this,
                                headLine, false);
                    }
                });
                // Builds the photo grid exactly as the type 2 branch does: absolute URLs, grid
                // visible, and taps open the gallery.
                if (mOrder.getImageItem() != null &&
                        mOrder.getImageItem().size() > 0) {
                    mList = new ArrayList();
                    for (int i = 0; i < mOrder.getImageItem().size(); i++) {
                        String url = mOrder.getImageItem().get(i).getImagePath();
                        if (url.startsWith("http://")) {
                            mList.add(url);
                        } else {
                            mList.add("http://www.app.example:8080" + url);
                        }
                    }
                    imageAdapter = new ImageAdapter(this, mList, 1);
                    noScrollgridview.setAdapter(imageAdapter);
                    gridviewLayout.setVisibility(View.VISIBLE);

                    noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            Intent intent = new Intent(CarOrderDetailActivity.this,
                                    ImageGalleryActivity.class);
                            intent.putStringArrayListExtra("images", mList);
                            intent.putExtra("position", arg2);
                            startActivity(intent);
                        }
                    });
                }
                String tt = getString(R.string.program_price_tip) + "  ￥" + (int)mOrder.getPriceTotal();
                textPrice.setText(tt);
            }
        }
    }

    private void initMaintainView(){
        mListView = (ListViewForScrollView) findViewById(R.id.listView);
        mListView2 = (ListViewForScrollView) findViewById(R.id.listView_2);
        tvUnSelectedItems = (TextView) findViewById(R.id.tv_unchoose);

        // The header toggles the second list. When the list is visible, it is hidden and the arrow
        // returns to 0°; otherwise the list is shown and the arrow turns 180° to point up. The
        // starting state comes from the layout.
        unselectedItmes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int listView2 = mListView2.getVisibility();
                if (listView2 == View.VISIBLE) {
                    ivUnselected.setImageResource(R.drawable.arrw_down);
                    ivUnselected.setRotation(0);
                    mListView2.setVisibility(View.GONE);
                } else {
                    ivUnselected.setImageResource(R.drawable.arrw_down);
                    ivUnselected.setRotation(180);
                    mListView2.setVisibility(View.VISIBLE);
                }
            }
        });

        // Binds each row. The name is "level：sum", or sum alone when level is null. The price is
        // "￥N", with "*q" added when quantity is neither 0 nor 1, so price 80.5 with quantity 2
        // shows "￥80*2". The checkbox mirrors the default-check flag, and the select icon shows
        // only when itemNum is above 1.
        mAdapter = new QuickAdapter<Maintain>(this, R.layout.list_item_program) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Maintain maintain) {
                RelativeLayout itemL = (RelativeLayout) helper.getView(R.id.item_program);
                if (maintain.getLevel() != null) {
                    helper.setText(R.id.name, maintain.getLevel() + "：" + maintain.getSum());
                } else {
                    helper.setText(R.id.name, maintain.getSum());
                }

                if (maintain.getQuantity() == 1 || maintain.getQuantity() == 0) {
                    helper.setText(R.id.price, "￥" + (int) maintain.getPrice());
                } else {
                    helper.setText(R.id.price, "￥" + (int) maintain.getPrice() + "*" +
                            maintain
                                    .getQuantity());
                }
                LogUtils.LOGD("maintain.getDefautcheck:" + maintain.getDefautcheck());
                helper.setChecked(R.id.item_cb, maintain.getDefautcheck());

                ImageView select = (ImageView) helper.getView(R.id.select);
                if (maintain.getItemNum() > 1) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.INVISIBLE);
                }

                // Items with id -1 or -2 get no click handler. Others open the item detail with
                // their index in the order's item list; indexOf relies on equals and yields -1
                // when the item is not in that list.
                if (maintain.getId() != -2 && maintain.getId() != -1) {
                    itemL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pose = mOrder.getMaintainItem().indexOf(maintain);
                            UIHelper.showMaintainItemDetail(CarOrderDetailActivity.this,
                                    maintain, pose, false);
                        }
                    });
                }

            }
        };

        // Uses the same row binding as mAdapter, applied to the items not checked by default.
        mAdapter2 = new QuickAdapter<Maintain>(this, R.layout.list_item_program) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Maintain maintain) {
                RelativeLayout itemL = (RelativeLayout) helper.getView(R.id.item_program);
                if (maintain.getLevel() != null) {
                    helper.setText(R.id.name, maintain.getLevel() + "：" + maintain.getSum());
                } else {
                    helper.setText(R.id.name, maintain.getSum());
                }

                if (maintain.getQuantity() == 1 || maintain.getQuantity() == 0) {
                    helper.setText(R.id.price, "￥" + (int) maintain.getPrice());
                } else {
                    helper.setText(R.id.price, "￥" + (int) maintain.getPrice() + "*" +
                            maintain
                                    .getQuantity());
                }
                LogUtils.LOGD("maintain.getDefautcheck:" + maintain.getDefautcheck());
                helper.setChecked(R.id.item_cb, maintain.getDefautcheck());

                ImageView select = (ImageView) helper.getView(R.id.select);
                if (maintain.getItemNum() > 1) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.INVISIBLE);
                }

                if (maintain.getId() != -2 && maintain.getId() != -1) {
                    itemL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pose = mOrder.getMaintainItem().indexOf(maintain);
                            UIHelper.showMaintainItemDetail(CarOrderDetailActivity.this,
                                    maintain, pose, false);
                        }
                    });
                }

            }
        };

        mListView.setAdapter(mAdapter);
        mListView2.setAdapter(mAdapter2);
        // The list-level listener does nothing, because row taps are handled by the per-row
        // listeners set in convert.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        getMaintainList();
    }

    /**
     * Clears both adapters first, so a repeated call replaces the rows instead of appending
     * duplicates. A null builder from CarRetrofitManager means no request can be made, so the
     * method shows a toast and returns.
     */
    private void getMaintainList() {
        if (mAdapter != null) {
            mAdapter.clear();
        }

        if (mAdapter2 != null) {
            mAdapter2.clear();
        }
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The stored token, or "" when none is saved, is sent as the first request argument.
        String token = FacilitySharedPreferences.getInstance().getString("token", "");
        Log.e("TAG", String.valueOf(mOrder.getCarId()));
        Log.e("TAG", String.valueOf(mOrder.getLastMiles()));
        Log.e("TAG", String.valueOf(mOrder.getCurMileage()));
        Log.e("TAG", mOrder.getLastTime());
        Log.e("TTT", String.valueOf(mOrder.getCarId()));
        // The request carries the car id, last and current mileage and last service time. It runs
        // on an IO thread and is observed on the main thread, so the callbacks below can touch
        // views directly.
        mSubscription = carRetrofitManager.getMaintainList(token,mOrder.getCarId(),
                mOrder.getLastMiles(), mOrder.getCurMileage(), mOrder.getLastTime()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).
                        subscribe(new Action1<MaintainList>() {
                            @Override
                            public void call(MaintainList maintainList) {
                                list = maintainList.getAllMaintain();
                                // An empty response leaves both lists empty and the price text
                                // untouched.
                                if (!list.isEmpty()) {
                                    mAdapter.addAll(selectedItems(list, true));
                                    List<Maintain> unselectedItems = selectedItems(list, false);
                                    String stringSize = getResources().getString(R.string
                                            .unselected_item);
                                    // The unselected_item resource must contain one format
                                    // placeholder, which is filled with the count of items that
                                    // are not default-checked.
                                    String startResult = String.format(stringSize,
                                            unselectedItems.size());
                                    tvUnSelectedItems.setText(startResult);
                                    mAdapter2.addAll(unselectedItems);
                                    // Must run before the price text is built, because it is what
                                    // adds the order items' prices into totalPrice; it also
                                    // updates those items in place.
                                    list = findInMaintainList(list);
                                    String tt = getString(R.string.program_price_tip) + "  ￥" + (int)totalPrice;
                                    textPrice.setText(tt);
                                    Log.e("TAG", String.valueOf(mOrder.getCarId()));
                                    Log.e("TAG", String.valueOf(mOrder.getLastMiles()));
                                    Log.e("TAG", String.valueOf(mOrder.getCurMileage()));
                                    Log.e("TAG", mOrder.getLastTime());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(CarOrderDetailActivity.this, getString(R.string
                                        .load_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Splits a list by the default-check flag, keeping order: select true returns the checked
     * items and false the unchecked ones. A null list gives an empty list.
     */
    private List<Maintain> selectedItems(List<Maintain> list, boolean select) {
        List<Maintain> sList = new ArrayList<>();
        if (list != null) {
            for (Maintain m : list) {
                if (m.getDefautcheck()){
                    if (select)
                        sList.add(m);
                }else {
                    if (!select)
                        sList.add(m);
                }
            }
        }
        return sList;
    }

    /**
     * For each of the order's items, looks for the first server item with the same id or a title
     * equal ignoring case. On a match it sets the order item's default-check flag and copies qa,
     * xiangqing and itemNum from it. Every order item's price is added to totalPrice, matched or
     * not: price 50 with quantity 3 adds 150, while quantity 0 or 1 adds the price once. Returns
     * the order's own list, or null when the order has none.
     */
    private List<Maintain> findInMaintainList(List<Maintain> mainList) {
        if (mOrder.getMaintainItem() != null) {
            for (Maintain item : mOrder.getMaintainItem()) {
                for (Maintain src : mainList) {
                    LogUtils.LOGD("src====>" + src.toString() + "================");
                    if (item.getId() == src.getId() ||
                            item.getTitle().equalsIgnoreCase(src.getTitle())) {
                        item.setDefautcheck(true);
                        item.setQa(src.getQa());
                        item.setXiangqing(src.getXiangqing());
                        item.setItemNum(src.getItemNum());
                        break;
                    }
                }
                if (item.getQuantity() > 1){
                    totalPrice += item.getPrice() * item.getQuantity();
                }else {
                    totalPrice += item.getPrice();
                }
            }
        }
        return mOrder.getMaintainItem();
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
        // Cancels a request still in flight, so its callbacks do not update views of a destroyed
        // activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}
