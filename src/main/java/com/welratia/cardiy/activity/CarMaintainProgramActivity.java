/*
 * Shows the maintenance items for the order passed in the intent, lets the user tick items, and
 * keeps a running total and a labor-cost row in step. onCreate reads the token and order, initView
 * fills the header from the order, and initMaintainView builds the list adapter and calls
 * getMaintainList, which fetches the items and appends a synthetic labor row with id -2. Check
 * clicks and edits returned from the item detail screen both shift totalPrice and the labor row's
 * price by (price + gongshi) × quantity amounts. saveOrderItem copies the checked items into the
 * order and opens the order screen, whose close result finishes this screen too.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.Maintain;
import com.welratia.cardiy.common.model.MaintainList;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
 * 维修保养清单编辑Activity
 *
 */
public class CarMaintainProgramActivity extends SwipeBackActivity {
    /**
     * Intent extra key under which the caller passes the OrderDetail parcelable that onCreate
     * reads.
     */
    static final public String KEY_ORDER = "key_order";

    static final public int CLOSE_REQUESTCODE = 1008;
    /**
     * Result code this screen returns to its own caller after the order screen reports it was
     * closed.
     */
    static final public int CLOSE_RETURNCODE = 1009;

    private CarInfo mUserCar;
    private OrderDetail mOrder;

    /**
     * Server items plus the appended labor row; null until a response arrives, and saveOrderItem
     * does nothing while it is null.
     */
    private List<Maintain> list;

    /**
     * Running sum shown in textMaintainPrice: it starts from the server's total, then each check
     * or uncheck adds or subtracts that row's (price + gongshi) × quantity.
     */
    private double totalPrice;
    /**
     * When 1, initView hides the save button.
     */
    private int islook = 0;

    private PullToRefreshListView mListView;
    private QuickAdapter<Maintain> mAdapter;

    // Title bar
    private Button mBtnBack;
    private TextView textHeadTitle;

    private Button mMaintainOrder;

    private TextView textMaintainTip;
    private TextView textMaintainSub;
    private TextView textMaintainCar;
    private TextView textMaintainCurrent;
    private TextView textMaintainExplain;
    private TextView textMaintainPrice;
    /**
     * Price view of whichever list row currently shows the labor item, so check clicks can refresh
     * its amount; convert sets and clears it because row views are recycled.
     */
    private TextView textMaintainGongShi;
    private RelativeLayout mMaintainCurrent;

    /**
     * Auth token from shared preferences, sent with the list request; empty if none is stored.
     */
    private String token;

    /**
     * Kept so onDestroy can unsubscribe a request still in flight.
     */
    private Subscription mSubscription;

    /**
     * Synthetic labor row (id -2) whose price is the summed labor of the checked items;
     * getMaintainList creates it only when the server list isn't empty.
     */
    Maintain gongShiMaintain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_carmaintain_program);

        totalPrice = 0;

        token = FacilitySharedPreferences.getInstance().getString("token", "");
        // The order may be null, in which case initView skips filling the car, mileage and
        // explanation texts.
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);

        // initView must run first: it sets mUserCar, which getMaintainList sends with the request,
        // and textMaintainPrice, which the adapter and response handler write to.
        initView();
        initMaintainView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.maintain_program_title);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mMaintainOrder = (Button) findViewById(R.id.btn_car_edit_save);
        mMaintainOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveOrderItem();
            }
        });

        textMaintainTip = (TextView) findViewById(R.id.maintain_tip);
        // Tapping the tip opens the headline detail screen for the fixed article built here.
        textMaintainTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toutiao news = new Toutiao();
                news.setAddress("http://www.maintain-site.example:8080/Car_files/baoyangzuoyexiangmu");
                news.setTitle("全车76项作业和免费检查项目");
                UIHelper.showHeadLineDetailActivity(CarMaintainProgramActivity.this, news, false);
            }
        });

        if (islook ==1) {
            mMaintainOrder.setVisibility(View.GONE);
        }

        textMaintainSub = (TextView) findViewById(R.id.maintain_program_sub);
        // Shop name stored in preferences is shown as the subtitle; empty if none is stored.
        String shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        textMaintainSub.setText(shopName);

        textMaintainCar = (TextView) findViewById(R.id.maintain_program_car);
        textMaintainCurrent = (TextView) findViewById(R.id.maintain_current_sub_text);
        textMaintainExplain = (TextView) findViewById(R.id.maintain_explain);
        if (mOrder != null) {
            mUserCar = mOrder.getUserCar();
            textMaintainCar.setText(mUserCar.getChepai() + "(" + mOrder.getCarDesc() + ")");
            // Zero or negative mileage is shown as "0".
            if (mOrder.getCurMileage()>0) {
            textMaintainCurrent.setText(mOrder.getCurMileage() + "");
            }else{
                 textMaintainCurrent.setText("0");
            }
            // Gap since the last service, shown as months and kilometres; e.g. current 12000 and
            // last 7000 gives 5000, and Html.fromHtml renders the font tag so that part is
            // colored.
            int betweenMiles = mOrder.getCurMileage() -  mOrder.getLastMiles();
            int betweenTime = mOrder.getBetweenMonth();
            String desc = "说明： 已隔 <font color='#66ccff' size ='24'>" + betweenTime + "月/" + betweenMiles
                    + "公里</font>（标准6月/5000公里）";
            textMaintainExplain.setText(Html.fromHtml(desc));
        }

        textMaintainPrice = (TextView) findViewById(R.id.maintain_current_price);

        mMaintainCurrent = (RelativeLayout) findViewById(R.id.maintain_current);
        // The current-maintenance header row closes the screen, like the back button.
        mMaintainCurrent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    };

    private void initMaintainView() {

        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        // QuickAdapter calls convert for each visible row and reuses row views, so every branch
        // below sets both visibility and colors rather than relying on defaults.
        mAdapter = new QuickAdapter<Maintain>(this, R.layout.list_item_program_all) {

            // Row views are overwritten on each convert; the checkbox listener looks its views up
            // again from the checkbox's parent instead of using these fields, which may belong to
            // another row by the time of the click.
            RelativeLayout itemL;
            RelativeLayout itemPriceL ;
            CheckBox check;
            TextView price;
            TextView priceOri;
            TextView priceOnly;
            TextView name;

            @Override
            protected void convert(BaseAdapterHelper helper, final Maintain maintain) {
                itemL = (RelativeLayout) helper.getView(R.id.item_program);
                itemPriceL = (RelativeLayout) helper.getView(R.id.price_l);
                check = (CheckBox) helper.getView(R.id.item_cb);
                price = (TextView) helper.getView(R.id.price);
                priceOri = (TextView) helper.getView(R.id.price_ori);
                priceOnly = (TextView) helper.getView(R.id.price_only);
                name = (TextView) helper.getView(R.id.name);
                // Checked rows show blue prices and a gray name; unchecked rows show all text in
                // light gray.
                if (maintain.getDefautcheck()) {
                    check.setChecked(true);
                    price.setTextColor(getResources().getColor(R.color.text_color_blue));
                    priceOri.setTextColor(getResources().getColor(R.color.text_color_gray));
                    priceOnly.setTextColor(getResources().getColor(R.color.text_color_blue));
                    name.setTextColor(getResources().getColor(R.color.text_color_gray));
                } else {
                    check.setChecked(false);
                    price.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                    priceOri.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                    priceOnly.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                    name.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                }
                // id -2 marks the synthetic labor-cost row
                if (maintain.getId()!= -2 && (maintain.getPriceOri() > 0) && (maintain.getPrice() < maintain.getPriceOri())) {
                    // Discounted items show the current price and the original struck through;
                    // e.g. price 80, priceOri 100, quantity 2 shows "￥80*2" and " ￥100*   2". The
                    // int casts drop decimals, so 99.9 shows as 99.
                    itemPriceL.setVisibility(View.VISIBLE);
                    priceOnly.setVisibility(View.GONE);
                    priceOri.setVisibility(View.VISIBLE);
                    // Quantities of 0 or 1 are shown without a multiplier.
                    if (maintain.getQuantity() == 1 || maintain.getQuantity() == 0) {
                        price.setText("￥" + (int)maintain.getPrice());
                        priceOri.setText(" ￥" + (int)maintain.getPriceOri() + "   ");
                    } else {
                        price.setText("￥" + (int)maintain.getPrice() + "*" + maintain.getQuantity());
                        priceOri.setText(" ￥" +  (int)maintain.getPriceOri() + "*   " + maintain.getQuantity());
                    }

                    priceOri.getPaint().setAntiAlias(true);
                    // setFlags replaces the paint's flags with strike-through plus anti-aliasing.
                    priceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    // The labor row and items without a discount show a single price.
                    itemPriceL.setVisibility(View.GONE);
                    priceOnly.setVisibility(View.VISIBLE);
                    if (maintain.getQuantity() == 1 || maintain.getQuantity() == 0) {
                        priceOnly.setText("￥" +  (int)maintain.getPrice());
                    } else {
                        priceOnly.setText("￥" +  (int)maintain.getPrice() + "*" + maintain.getQuantity());
                    }
                }

                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        RelativeLayout parent = (RelativeLayout) cb.getParent();
                        if (parent != null) {
                            TextView name = (TextView) parent.findViewById(R.id.name);
                            TextView price = (TextView) parent.findViewById(R.id.price);
                            TextView priceOri = (TextView) parent.findViewById(R.id.price_ori);
                            TextView priceOnly = (TextView) parent.findViewById(R.id.price_only);
                            if (cb.isChecked()) {
                                // Checking adds parts plus labor times quantity to the total and
                                // the labor alone to the labor row; e.g. price 100, gongshi 30,
                                // quantity 2 adds 260 to the total and 60 to labor.
                                totalPrice = totalPrice + ((maintain.getPrice() + maintain.getGongshi()) * maintain.getQuantity());
                                gongShiMaintain.setPrice(gongShiMaintain.getPrice() + maintain.getGongshi() * maintain.getQuantity());
                                price.setTextColor(getResources().getColor(R.color.text_color_blue));
                                priceOri.setTextColor(getResources().getColor(R.color.text_color_blue));
                                priceOnly.setTextColor(getResources().getColor(R.color.text_color_blue));
                                name.setTextColor(getResources().getColor(R.color.text_color_gray));
                            } else {
                                // Unchecking subtracts the same amounts, so a check/uncheck pair
                                // cancels out as long as price, gongshi and quantity are unchanged
                                // in between.
                                totalPrice = totalPrice - ((maintain.getPrice() + maintain.getGongshi()) * maintain.getQuantity());
                                gongShiMaintain.setPrice(gongShiMaintain.getPrice() - maintain.getGongshi() * maintain.getQuantity());
                                price.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                                priceOri.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                                priceOnly.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                                name.setTextColor(getResources().getColor(R.color.text_color_gray_light));
                            }
                            // The state is stored on the model so recycled rows redraw it and
                            // saveOrderItem sees it.
                            maintain.setDefautcheck(cb.isChecked());
                            textMaintainPrice.setText("￥" + (int)totalPrice);
                            // Null when no bound row currently shows the labor item, in which case
                            // only the total is updated.
                            if (textMaintainGongShi != null) {
                                textMaintainGongShi.setText("￥" + (int)gongShiMaintain.getPrice());
                            }
                        }
                    }
                });

                // The labor row's checkbox can't be toggled, and its single-price view becomes the
                // target for labor updates.
                if (maintain.getId() == -2) {
                    check.setClickable(false);
                    textMaintainGongShi = priceOnly;
                } else {
                    // If this recycled view last showed the labor row, the reference is dropped so
                    // labor updates don't write into an unrelated item.
                    if (textMaintainGongShi == priceOnly) {
                        textMaintainGongShi = null;
                    }
                    itemL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's index is passed to the detail screen and comes back as
                            // "maintainitempose", which onActivityResult uses to find the row to
                            // update.
                            int pose = list.indexOf(maintain);
                            UIHelper.showMaintainItemDetail(CarMaintainProgramActivity.this, maintain, pose, true);
                        }
                    });
                }

                // A level, when present, prefixes the item summary.
                if (maintain.getLevel() != null) {
                    helper.setText(R.id.name, maintain.getLevel() + "：" + maintain.getSum());
                } else {
                    helper.setText(R.id.name, maintain.getSum());
                }

                ImageView select = (ImageView) helper.getView(R.id.select);

                // The icon shows only when getItemNum exceeds 1; INVISIBLE keeps its space so rows
                // stay aligned.
                if (maintain.getItemNum() > 1) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.INVISIBLE);
                }
            }
        };
        mListView.setAdapter(mAdapter);

        // Pull-to-refresh is disabled, so the list loads only once from initMaintainView.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            }
        });

        getMaintainList();
    }

    private void getMaintainList() {

        // Old rows are cleared before the request so a reload doesn't duplicate them.
        mAdapter.clear();

        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();

        // A null manager is treated as no network: a toast is shown and nothing is fetched.
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread so
        // the handlers can touch views.
        mSubscription = carRetrofitManager.getMaintainList(token, mUserCar.getId(), mOrder.getLastMiles(), mOrder.getCurMileage(),
                mOrder.getLastTime()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })

                .subscribe(new Action1<MaintainList>() {
                    @Override
                    public void call(MaintainList models) {
                        list = models.getAllMaintain();
                        // On an empty response the adapter stays empty, the total isn't updated
                        // and no labor row is created.
                        if (!list.isEmpty()) {
                            gongShiMaintain = new Maintain();
                            gongShiMaintain.setDefautcheck(true);
                            gongShiMaintain.setId(-2);
                            gongShiMaintain.setTitle(getString(R.string.maintain_program_gongshi));
                            gongShiMaintain.setSum(getString(R.string.maintain_program_gongshi));
                            // Price and priceOri both hold the server's labor total, so convert
                            // shows a single price; gongshi 0 keeps the row from adding labor on
                            // top of itself.
                            gongShiMaintain.setPrice(models.getGongshi());
                            gongShiMaintain.setPriceOri(models.getGongshi());
                            gongShiMaintain.setGongshi(0.0);
                            gongShiMaintain.setBianhao("");
                            // The labor row is appended last, so it is the final list row.
                            list.add(gongShiMaintain);

                            mAdapter.addAll(list);
                            // The total is taken from the server's figure rather than summed from
                            // the rows.
                            totalPrice = models.getTotalPrice();
                            textMaintainPrice.setText("￥" + (int)totalPrice);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure a toast is shown and the list stays empty.
                        Toast.makeText(CarMaintainProgramActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void saveOrderItem() {
        // Nothing happens until the list has loaded.
        if (list != null) {
            List<Maintain> orderItemList = new ArrayList<Maintain>();
            for (Maintain item : list) {
                // Only checked items go into the order; the labor row, created checked and not
                // clickable, is included.
                if (item.getDefautcheck()) {
                    // New objects are built field by field, so the order does not hold the
                    // adapter's own row objects.
                    Maintain maintain = new Maintain();
                    maintain.setBianhao(item.getBianhao());
                    maintain.setDesc(item.getDesc());
                    maintain.setGongshi(item.getGongshi());
                    maintain.setId(item.getId());
                    maintain.setItemNum(item.getItemNum());
                    maintain.setImgs(item.getImgs());
                    maintain.setLevel(item.getLevel());
                    maintain.setPeriodMiles(item.getPeriodMiles());
                    maintain.setPeriodTime(item.getPeriodTime());
                    maintain.setPrice(item.getPrice());
                    maintain.setPriceOri(item.getPriceOri());
                    maintain.setQa(item.getQa());
                    maintain.setSum(item.getSum());
                    maintain.setTitle(item.getTitle());
                    maintain.setXiangqing(item.getXiangqing());
                    maintain.setQuantity(item.getQuantity());
                    orderItemList.add(maintain);
                }
            }
            mOrder.setMaintainItem(orderItemList);
            mOrder.setPriceTotal(totalPrice);
            mOrder.setType(1);
            // Opens the order screen; its close result is handled in onActivityResult.
            UIHelper.showCarOrderActivity(this, mOrder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CarOrderActivity's CLOSE result closes this screen as well, passing CLOSE_RETURNCODE back
        // to the caller.
        if (requestCode == CarOrderActivity.CLOSE_REQUESTCODE && resultCode == CarOrderActivity.CLOSE_RETURNCODE) {
            Intent intent = new Intent();
            setResult(CLOSE_RETURNCODE, intent);
            finish();
        } else if (requestCode == CarMaintainItemDetailActivity.ITEMDETAIL_REQUESTCODE && resultCode == CarMaintainItemDetailActivity.ITEMDETAIL_RETURNCODE) {
            // The detail screen returns the edited item and the index it was opened with.
            Maintain m = data.getParcelableExtra("maintainitem");
            int pose = data.getIntExtra("maintainitempose", -1);
            Maintain maintain = list.get(pose);
            // Quantities below 1 are raised to 1 on both the old and new item so the amounts below
            // are never multiplied by zero.
            if (m.getQuantity() < 1) {
                m.setQuantity(1);
            }
            if (maintain.getQuantity() < 1) {
                maintain.setQuantity(1);
            }
            if (maintain.getDefautcheck()) {
                // The old amounts are swapped for the new ones; e.g. old price 100, gongshi 30,
                // qty 1 and new price 120, gongshi 30, qty 2 raises the total by 300 − 130 = 170
                // and labor by 60 − 30 = 30.
                totalPrice = totalPrice - (maintain.getPrice() + maintain.getGongshi()) * maintain.getQuantity()
                        + (m.getPrice() + m.getGongshi()) * m.getQuantity();
                gongShiMaintain.setPrice(gongShiMaintain.getPrice() - maintain.getGongshi() * maintain.getQuantity()
                        + m.getGongshi() * m.getQuantity());
            } else {
                // An unchecked item becomes checked, so only the new amounts are added.
                maintain.setDefautcheck(true);
                totalPrice = totalPrice + (m.getPrice() + m.getGongshi()) * m.getQuantity();
                gongShiMaintain.setPrice(gongShiMaintain.getPrice() + m.getGongshi() * m.getQuantity());
            }
            textMaintainPrice.setText("￥" + (int)totalPrice);
            // Fields are copied into the existing object, which keeps its position in list and the
            // adapter.
            maintain.setBianhao(m.getBianhao());
            maintain.setDesc(m.getDesc());
            maintain.setGongshi(m.getGongshi());
            maintain.setId(m.getId());
            maintain.setImgs(m.getImgs());
            maintain.setLevel(m.getLevel());
            maintain.setPeriodMiles(m.getPeriodMiles());
            maintain.setPeriodTime(m.getPeriodTime());
            maintain.setPrice(m.getPrice());
            maintain.setPriceOri(m.getPriceOri());
            maintain.setQa(m.getQa());
            maintain.setSum(m.getSum());
            maintain.setTitle(m.getTitle());
            maintain.setXiangqing(m.getXiangqing());
            maintain.setQuantity(m.getQuantity());
            // Redrawing also refreshes the labor row's price from gongShiMaintain, which this
            // method does not write to a view directly.
            mAdapter.notifyDataSetChanged();
        }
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
        // Unsubscribing keeps a late response from touching views after the screen is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
