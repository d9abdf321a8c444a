/*
 * Lets a user review and submit one of three kinds of car order: type 1 (maintenance), type 2
 * (repair) or type 3 (accident). The order arrives in the intent as an OrderDetail, and initView
 * shapes the screen for its type, wires click handlers and asks the server for a default staff
 * member. Picks made in other screens come back through onActivityResult. A picked date goes
 * through getBaoyangFreeList to a popup of free slots, whose choice fills the time field. On
 * commit, saveOrderInfo validates and copies the form into mOrder, askDailog confirms, and
 * createOrder sends a type-specific request built by createOrderCall, then stores a local record.
 * mOrder is the single mutable order that every callback writes into and the submit reads from.
 */
package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.db.dao.OrderContentDao;
import com.welratia.cardiy.common.db.entity.OrderContent;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.model.Maintain;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.SpinerPopFreeDataWindow;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarOrderActivity extends Activity {

    /**
     * Intent extra key under which the caller passes the OrderDetail parcel read in onCreate.
     */
    public static final String KEY_ORDER = "key_order";
    public static final int CLOSE_REQUESTCODE = 1020;
    /**
     * Result code set just before finishing after a successful order, so the caller can close its
     * own screen too.
     */
    public static final int CLOSE_RETURNCODE = 1021;
    private Button mBtnBack;
    private TextView textHeadTitle;
    /**
     * The order being built; waiter, accident, special-request, contact and time fields are filled
     * in step by step by the callbacks below before it is sent.
     */
    private OrderDetail mOrder;
    private TextView orderShop;
    private TextView orderCar;
    private TextView orderRequest;
    private TextView orderRequestTime;
    private RelativeLayout setDate;
    private TextView orderServer;
    private RelativeLayout orderServerSelect ;
    private TextView orderSpecial;
    private RelativeLayout orderspecialSelect;
    private TextView orderCash;
    private TextView orderDetail;
    private RelativeLayout orderLocation;
    private LinearLayout orderCommitBottom;
    private TextView orderCommit;

    /**
     * Last date chosen in the picker; the click handler resets these to today each time, so the
     * dialog always opens on the current date rather than the previous pick.
     */
    private int year;
    private int month;
    private int day;
    private EditText orderContact;
    private EditText orderPhone;

    private TextView orderTip;
    private ImageView orderTipImg;
    /**
     * The user's car taken from mOrder; its id and plate are sent with every order type and stored
     * in the local record.
     */
    private CarInfo mUserCar;
    /**
     * Staff member last returned by the personnel picker; its waiter type decides which order
     * fields it fills.
     */
    private CarShopWaiter mWaiter;

    private TextView server;

    /**
     * Special-request data handed to the special-request screen and replaced by whatever that
     * screen returns.
     */
    private DetailData mDetailData;

    /**
     * Local order store; a row is added only after the server confirms the order.
     */
    private OrderContentDao mOrderDao;
    private String token;
    private SpinerPopFreeDataWindow mSpinerPopFreeDataWindow;
    private View parentView;
    /**
     * Free slots shown in the popup; itemClickListener indexes into this same list, so it must
     * hold the list the popup was built from.
     */
    protected List<DetailData> list;
    private RelativeLayout orderTipSelect;
    private TextView location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the activity with AppManager; onDestroy removes it again through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_car_book);
        mOrderDao = new OrderContentDao(this);
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        // Parceled order from the caller. The type branches in initView read it without a null
        // check, so the caller is expected to always supply it.
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);

        initView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        parentView = findViewById(R.id.book_detail);
        orderShop = (TextView)findViewById(R.id.book_order_shop);
        // Shop name, contact name and phone are prefilled from preferences and can still be edited
        // before commit.
        String shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        orderShop.setText(shopName);
        orderCar = (TextView)findViewById(R.id.book_order_car);
        orderContact = (EditText)findViewById(R.id.contact_text);
        String contact = FacilitySharedPreferences.getInstance().getString("name", "");
        orderContact.setText(contact);
        if(mOrder != null) {
            orderCar.setText(mOrder.getCarDesc());
            mUserCar = mOrder.getUserCar();
            if(mUserCar != null) {
                // Points the order at the user's car id so later requests and the local record
                // refer to the same car.
                mOrder.setCarId(mUserCar.getId());
                // The plate and sub-style replace the generic car description when a user car is
                // present, e.g. plate plus "(" + style + ")".
                orderCar.setText(mUserCar.getChepai() + "(" + mUserCar.getSubStyle() + ")");
            }
        }
        orderPhone = (EditText)findViewById(R.id.phone_text);
        String phone = FacilitySharedPreferences.getInstance().getString("phone", "");
        orderPhone.setText(phone);

        orderRequest = (TextView)findViewById(R.id.book_data);
        orderRequestTime = (TextView)findViewById(R.id.book_data_text);
        setDate = (RelativeLayout)findViewById(R.id.book_data_select);
        setDate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                // No view holds the focus when no field was touched before.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }

                Calendar mycalendar = Calendar.getInstance(Locale.CHINA);

                year = mycalendar.get(Calendar.YEAR);

                month = mycalendar.get(Calendar.MONTH);

                day= mycalendar.get(Calendar.DAY_OF_MONTH);

                // The dialog result goes to Datelistener, which validates the date and then looks
                // up free slots.
                DatePickerDialog dpd = new DatePickerDialog(CarOrderActivity.this,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, Datelistener, year, month, day);

                dpd.show();// 显示DatePickerDialog组件

            }
        });
        orderServer = (TextView)findViewById(R.id.server_text);
        orderServerSelect = (RelativeLayout)findViewById(R.id.server_select);
        orderSpecial = (TextView)findViewById(R.id.book_special_text);
        orderspecialSelect = (RelativeLayout)findViewById(R.id.book_special_select);
        orderspecialSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty DetailData is created on first use so the special-request screen always
                // has an object to show; its result comes back in onActivityResult.
                if(mDetailData == null)
                    mDetailData = new DetailData();
                UIHelper.showCarSpecialActivity(CarOrderActivity.this, mDetailData, true);

            }
        });
        orderCash = (TextView)findViewById(R.id.book_order_wait_cash);
        // The total is cast to int, so any fractional part is truncated toward zero, e.g. 199.9
        // shows as ￥199.
        orderCash.setText("￥"+(int)mOrder.getPriceTotal());
        orderDetail = (TextView)findViewById(R.id.book_order_wait_detail);
        orderCommitBottom = (LinearLayout)findViewById(R.id.book_order_commit_bottom);
        // The order type chooses the title, tip row, staff type, commit button and which rows are
        // hidden; each branch also starts a default-staff lookup.
        if(mOrder.getType() == 1) {
            textHeadTitle.setText(R.string.maintain_order_title);
            orderTip = (TextView)findViewById(R.id.book_order_tip);
            // Mileage since the last service, e.g. current 12000 minus last 7000 gives 5000; it is
            // shown together with the month gap in the tip.
            int betweenMileage = mOrder.getCurMileage() - mOrder.getLastMiles();
            int betweenMonth = mOrder.getBetweenMonth();
            String explain = "说明： 已隔 <font color='#66ccff' size ='24'>"+betweenMonth+"月/"+
                    + betweenMileage +"公里</font>（标准6月/5000公里）";
            // Html.fromHtml is needed so the font tag in the tip colours the month and mileage
            // values.
            orderTip.setText(Html.fromHtml(explain));

            // Type 1 keeps the bottom commit bar and uses its button; types 2 and 3 hide that bar
            // and show a separate commit button instead.
            orderCommit = (TextView)findViewById(R.id.btn_book_order_commit);
            orderServerSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showCarPersonelActivity(CarOrderActivity.this, 1, true);
                }
            });
            getDefaultWaiterByType(1);
            // Tapping the price detail opens a page for the whole order, such as its maintenance
            // items.
            orderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showCarOrderDetailActivity(CarOrderActivity.this, mOrder);
                }
            });

        }
        else if(mOrder.getType() == 2) {
            textHeadTitle.setText(R.string.repair_order_title);
            orderTipSelect = (RelativeLayout)findViewById(R.id.book_order_tip_select);
            orderTip = (TextView)findViewById(R.id.book_order_tip);
            orderTipImg = (ImageView)findViewById(R.id.book_order_tip_img);

            GuzhangInfo guzhangInfo = mOrder.getGuzhangInfo();
            // Builds a one-line summary of the fault details, grouping consecutive items with the
            // same key (ignoring case). Keys A, A, B with details d1, d2, d3 give "A：d1|d2 B：d3".
            if(guzhangInfo != null && guzhangInfo.getDetailDataList() != null && guzhangInfo.getDetailDataList().size() > 0) {
                String keyDetail = "";
                DetailData preItem = null;
                for (DetailData item : guzhangInfo.getDetailDataList()) {
                    // Items with an empty detail add no text but still become preItem, so the next
                    // item's key is compared with theirs.
                    if(item.getKeyDetail() != null && item.getKeyDetail().length() > 0) {
                        if(preItem != null) {
                            if (preItem.getKey().equalsIgnoreCase(item.getKey())) {
                                keyDetail += "|" + item.getKeyDetail();

                            } else {
                                keyDetail += " " + item.getKey() + "：" + item.getKeyDetail();
                            }
                        } else {
                            keyDetail += item.getKey() + "：" + item.getKeyDetail();
                        }
                    }
                    preItem = item;
                }
                // Only replaces the tip when at least one detail produced text; otherwise the
                // layout's default tip stays.
                if(keyDetail.length() > 0) {
                    orderTip.setText(keyDetail);
                }
            }
            orderTipSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The repair description screen is opened with false, here only for viewing
                    // the fault info.
                    UIHelper.showCarRepairDesActivity(CarOrderActivity.this, mOrder.getGuzhangInfo(), false);
                }
            });
            // Repair orders relabel the date row and its hint, but the time is still picked and
            // validated the same way as for type 1.
            orderRequest.setText(R.string.appoint_data);
            orderRequestTime.setHint(R.string.appoint_data_tip);

            orderCommitBottom.setVisibility(View.GONE);
            orderCommit = (TextView)findViewById(R.id.book_order_commit);
            orderCommit.setVisibility(View.VISIBLE);

            orderServerSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showCarPersonelActivity(CarOrderActivity.this, 1, true);
                }
            });
            getDefaultWaiterByType(1);
        }
        else if(mOrder.getType() == 3) {
            // Accident orders hide the date row; saveOrderInfo stamps them with the current time
            // instead.
            setDate.setVisibility(View.GONE);
            textHeadTitle.setText(R.string.accident_order_title);
            orderTipSelect = (RelativeLayout)findViewById(R.id.book_order_tip_select);
            orderTip = (TextView)findViewById(R.id.book_order_tip);
            orderTipImg = (ImageView)findViewById(R.id.book_order_tip_img);
            orderTipImg.setVisibility(View.VISIBLE);
            orderTipSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a head-line detail page carrying the accident explanation title and
                    // page address.
                    Toutiao news = new Toutiao();
                    news.setAddress("http://www.autoshop.example:8080/Car_files/fuwu/shigu.html");
                    news.setTitle("事故说明");
                    UIHelper.showHeadLineDetailActivity(CarOrderActivity.this, news, false);
                }
            });
            orderTip.setText(R.string.accident_order_case);

            location = (TextView)findViewById(R.id.location_text);
            if(mOrder.getLocation() != null) {
                // The order's location is a JSON string; only its "address" field is displayed,
                // while the full string is sent with the order.
                JSONObject object = JSON.parseObject(mOrder.getLocation());
                String address = object.getString("address");
                location.setText(address);
            }
            orderLocation = (RelativeLayout)findViewById(R.id.location_select);
            orderLocation.setVisibility(View.VISIBLE);

            server = (TextView)findViewById(R.id.server);
            server.setText(R.string.accident);
            orderServer.setHint(R.string.accident_tip);
            // Type 3 opens the personnel picker for staff type 3, whose result fills the accident
            // fields that saveOrderInfo checks for this type.
            orderServerSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showCarPersonelActivity(CarOrderActivity.this, 3, true);
                }
            });
            getDefaultWaiterByType(3);
            orderCommitBottom.setVisibility(View.GONE);
            orderCommit = (TextView)findViewById(R.id.book_order_commit);
            orderCommit.setVisibility(View.VISIBLE);

            // The rush row and its divider are hidden for accident orders.
            RelativeLayout orderRush = (RelativeLayout)findViewById(R.id.book_rush);
            orderRush.setVisibility(View.GONE);
            View orderRushLine = (View)findViewById(R.id.book_rush_line);
            orderRushLine.setVisibility(View.GONE);
        }

        // Every branch above assigns orderCommit, so this handler runs saveOrderInfo for each of
        // the three types.
        orderCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrderInfo();
            }
        });
    }

    /**
     * Asks the server which slots are free on the given yyyy-MM-dd date and shows them in a bottom
     * popup. The chosen slot, not the date itself, becomes the time field's text.
     */
    private void getBaoyangFreeList(String freedate) {
        int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
        // Without a stored shop id there is nothing to query, so the picked date itself becomes
        // the requested time.
        if(id < 0) {
            orderRequestTime.setText(freedate);
            return;
        }
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // builder() returns null when there is no connection; only a toast is shown and the time
        // field stays unchanged.
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {

            carRetrofitManager.getBaoyangFreeList(token, freedate, id)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null) {
                                    String json = response.body().string();
                                    JSONObject object = JSON.parseObject(json);
                                    boolean hasFree = false;
                                    list = new ArrayList<DetailData>();
                                    // The response is a flat JSON object. The "error" key with
                                    // value "0" marks success; every other key is a slot, kept
                                    // only when its value is not "0". For
                                    // {"error":"0","k1":"3","k2":"0"} the list holds just k1 with
                                    // detail "3".
                                    Iterator<String> sIterator = object.keySet().iterator();
                                    while (sIterator.hasNext()) {
                                        String key = sIterator.next();
                                        String val = object.getString(key);
                                        if (key.equals("error")) {
                                            if (val.equals("0")) {
                                                hasFree = true;
                                            }

                                        } else {
                                            if (!val.equals("0")) {
                                                DetailData freeData = new DetailData();
                                                freeData.setKey(key);
                                                freeData.setKeyDetail(val);
                                                list.add(freeData);
                                            }
                                        }
                                    }
                                    // When error is not "0" the slot list is built but no popup
                                    // appears, so the time field keeps its old value.
                                    if(hasFree) {
                                        // Replaces the field with the date-sorted copy before
                                        // building the popup, so popup positions and list indexes
                                        // match in itemClickListener.
                                        list = getFreeListByDate();
                                        mSpinerPopFreeDataWindow = new SpinerPopFreeDataWindow(CarOrderActivity.this, list, itemClickListener);
                                        mSpinerPopFreeDataWindow.setOnDismissListener(null);
                                        // Popup height is fixed at 600 and it is anchored to the
                                        // bottom of the main layout.
                                        mSpinerPopFreeDataWindow.setHeight(600);
                                        mSpinerPopFreeDataWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network failures only show a toast with the throwable's text; no
                            // retry happens.
                            Toast.makeText(CarOrderActivity.this, "onFailure:" + t.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {

            year = myyear;

            month = monthOfYear;

            day = dayOfMonth;

            //更新日期
            String data = String.format("%d-%02d-%02d", year, (month+1), day);
            // StringUtils decides whether the date is within the allowed booking window; a
            // rejected date shows a toast and triggers no lookup.
            Boolean israngedate = StringUtils.IsRightMaintainTime(data);
            if(israngedate) {
                getBaoyangFreeList(data);
            } else {
                Toast.makeText(CarOrderActivity.this, "可选预约日期段为当前日期起未来1个月内!", Toast.LENGTH_SHORT).show();
            }


        }

    };

    /**
     * CarPersonelActivity's SERVER codes bring back a CarShopWaiter under "key_server". Waiter type 1
     * fills the waiter fields and type 3 fills the accident fields, which are the ones that type-3
     * orders are checked against when saved. Waiter type 5 is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CarPersonelActivity.SERVER_REQUESTCODE){
            if(resultCode == CarPersonelActivity.SERVER_RETURNCODE){
                // The same mWaiter field keeps the last pick, and the waiter or accident fields of
                // mOrder it writes are what saveOrderInfo later checks.
                mWaiter = data.getParcelableExtra("key_server");
                if(mWaiter != null) {
                    if(mWaiter.getWaiterType() == 1) {
                        orderServer.setText(mWaiter.getRealName());
                        mOrder.setWaiterId(mWaiter.getId());
                        mOrder.setWaiter(mWaiter.getRealName());
                        mOrder.setWaiterMobile(mWaiter.getMobile());
                    } else if(mWaiter.getWaiterType() == 3) {
                        orderServer.setText(mWaiter.getRealName());
                        mOrder.setAccidentId(mWaiter.getId());
                        mOrder.setAccident(mWaiter.getRealName());
                        mOrder.setAccidentMobile(mWaiter.getMobile());

                    } else if(mWaiter.getWaiterType() == 5) {

                    }
                }
            }
        } else if(requestCode == CarSpecialActivity.SPECIAL_REQUESTCODE) {
            // CarSpecialActivity's SPECIAL codes bring back the special request under "key_special". Its
            // keyDetail is stored as the order's specialReq.
            if(resultCode == CarSpecialActivity.SPECIAL_RETURNCODE) {
                // A null result leaves both the shown text and the order's specialReq unchanged.
                mDetailData = data.getParcelableExtra("key_special");
                if(mDetailData != null) {
                    orderSpecial.setText(mDetailData.getKeyDetail());
                    mOrder.setSpecialReq(mDetailData.getKeyDetail());
                }
            }
        }
    }

    /**
     * Fetches the shop's default staff member of the given type on an IO thread and applies it on
     * the main thread, filling the same order fields a manual pick would.
     */
    private void getDefaultWaiterByType(int type) {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // A missing shop id is sent as -1.
            int fours_id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
            carRetrofitManager.getDefaultWaiterByType(token, fours_id, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CarShopWaiter>() {
                        @Override
                        public void call(CarShopWaiter carShopWaiter) {
                            if(carShopWaiter != null) {
                                // Type 3 fills the accident fields; type 1 and any other type fill
                                // the waiter fields.
                                if(carShopWaiter.getWaiterType() == 1) {
                                    orderServer.setText(carShopWaiter.getRealName());
                                    mOrder.setWaiterId(carShopWaiter.getId());
                                    mOrder.setWaiter(carShopWaiter.getRealName());
                                    mOrder.setWaiterMobile(carShopWaiter.getMobile());
                                }
                                else if(carShopWaiter.getWaiterType() == 3) {
                                    orderServer.setText(carShopWaiter.getRealName());
                                    mOrder.setAccidentId(carShopWaiter.getId());
                                    mOrder.setAccident(carShopWaiter.getRealName());
                                    mOrder.setAccidentMobile(carShopWaiter.getMobile());
                                } else {
                                    orderServer.setText(carShopWaiter.getRealName());
                                    mOrder.setWaiterId(carShopWaiter.getId());
                                    mOrder.setWaiter(carShopWaiter.getRealName());
                                    mOrder.setWaiterMobile(carShopWaiter.getMobile());
                                }
                            }

                        }
                    }, new Action1<Throwable>() {
                        // Errors are ignored, so on failure the fields stay empty and
                        // saveOrderInfo blocks submission until a staff member is picked by hand.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * Validates the form and copies it into mOrder, stopping at the first missing value with a
     * dialog. Contact and phone come first, then the type-specific staff id and time; only when
     * everything passes is the confirmation dialog shown.
     */
    private void saveOrderInfo() {
        String contact = orderContact.getText().toString();
        String phone = orderPhone.getText().toString();
        if(contact.length() <= 0) {
            Utils.showDailog(this, "联系人为空！");
            return;
        }
        if(phone.length() <= 0) {
            Utils.showDailog(this, "手机号码为空！");
            return;
        }
        if(contact.length() > 0 && phone.length() > 0 ) {
             mOrder.setContact(contact);
             mOrder.setMobile(phone);
        } else
            return;
        if(mOrder.getType() == 1) {
            // A staff id of 0 or below means no staff member was set, either by the default lookup
            // or a manual pick.
            if(mOrder.getWaiterId() <=0) {
                Utils.showDailog(this, getString(R.string.accident_mem_title) + "为空！");
                return;
            }
            // The time field is filled only by the free-slot popup or, when no shop id is stored,
            // by the picked date.
            String selecttime = orderRequestTime.getText().toString();
            if(selecttime.length() <= 0) {
                Utils.showDailog(this, orderRequest.getText() + "为空！");
                return;
            }
            mOrder.setYuyuetime(selecttime);
        } else if(mOrder.getType() == 2) {
            if(mOrder.getWaiterId() <=0) {
                Utils.showDailog(this, getString(R.string.accident_mem_title) + "为空！");
                return;
            }
            String selecttime = orderRequestTime.getText().toString();
            if(selecttime.length() <= 0) {
                Utils.showDailog(this, orderRequest.getText() + "为空！");
                return;
            }
            mOrder.setYuyuetime(selecttime);
        } else if(mOrder.getType() == 3) {
            // Accident orders are checked against the accident id filled by a type-3 staff member,
            // not the waiter id.
            if(mOrder.getAccidentId() <=0) {
                Utils.showDailog(this, getString(R.string.accident_mem_title) + "为空！");
                return;
            }

            // Accident orders use the submit moment as their requested time, formatted yyyy-MM-dd
            // HH:mm:ss in the device's default locale.
            SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String create_time = myFmt2.format(new Date());
            mOrder.setYuyuetime(create_time);


        }
        askDailog("订单提交");
    }



    /**
     * Shows a titleless confirmation with the given message; only the positive button goes on to
     * createOrder, while cancel just closes the dialog.
     */
    private void askDailog(String mess) {

        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        TextView text = (TextView)view.findViewById(R.id.text);
        text.setText(mess);
        normalDialog.setView(view);

        // createOrder only enqueues the request, so dismissing right after it does not wait for
        // the server.
        normalDialog.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        createOrder();
                        dialog.dismiss();

                    }
                });
        normalDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = normalDialog.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Builds the create-order request for mOrder's type without sending it. It returns null when
     * there is no connection or when the type is not 1, 2 or 3; createOrder then sends nothing.
     */
    private Call<ResponseBody> createOrderCall() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        Call<ResponseBody> call = null;
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {

            if(mOrder.getType() == 1) {
                // Maintenance items are serialized into a JSON array string sent as one parameter.
                JSONArray baoyang_content_json = new JSONArray();
                if(mOrder.getMaintainItem() != null) {
                    for (Maintain item : mOrder.getMaintainItem()) {
                        // Items with id -2 are left out of the request.
                        if(item.getId() == -2) {
                            continue;
                        }
                        JSONObject object = new JSONObject();
                        object.put("item_id", item.getId());
                        object.put("title", item.getTitle());
                        object.put("sum", item.getSum());
                        object.put("desc", item.getDesc());
                        object.put("level", item.getLevel());
                        object.put("price_ori", item.getPriceOri());
                        object.put("price_now", item.getPrice());
                        object.put("gongshi", item.getGongshi());
                        object.put("bianhao", item.getBianhao());
                        object.put("period_miles", item.getPeriodMiles());
                        object.put("period_time", item.getPeriodTime());
                        // Quantity is sent as at least 1: 3 stays 3, while 0 or a negative value
                        // becomes 1.
                        if (item.getQuantity() > 1) {
                            object.put("quantity", item.getQuantity());
                        } else
                            object.put("quantity", 1);
                        baoyang_content_json.add(object);
                    }
                }
                String baoyang_content = baoyang_content_json.toString();

                call = carRetrofitManager.createMaintianOrder(
                        mOrder.getTitle(),
                        mOrder.getWaiterId(),
                        mOrder.getCurMileage(),
                        mOrder.getLastMiles(),
                        mOrder.getLastTime(),
                        mOrder.getCarDesc(),
                        mUserCar.getId(),
                        mUserCar.getChepai(),
                        mOrder.getContact(),
                        mOrder.getMobile(),
                        mOrder.getYuyuetime(),
                        mOrder.getSpecialReq(),
                        mOrder.getSpecialReqType(),
                        baoyang_content,
                        mOrder.getType(),
                        token
                );

            } else if(mOrder.getType() == 2) {

                // Fault details become one JSON object mapping each key to an array of its
                // details, grouping runs of consecutive items with the same key (ignoring case).
                // Keys A, A, B with d1, d2, d3 give {"A":[d1,d2],"B":[d3]}, plus "desc" when a
                // description exists.
                JSONObject guzhang_desc_json = new JSONObject();
                JSONArray jsonArray = null;
                if(mOrder.getGuzhangInfo() != null && mOrder.getGuzhangInfo().getDetailDataList() != null) {
                    DetailData preItem = null;
                    JSONArray keyDetail = new JSONArray();
                    for (DetailData item : mOrder.getGuzhangInfo().getDetailDataList()) {
                        if(preItem != null) {
                            if (preItem.getKey().equalsIgnoreCase(item.getKey())) {
                                keyDetail.add(item.getKeyDetail());

                            } else {
                                // The finished group is copied into a new array because keyDetail
                                // is cleared and reused for the next key; putting keyDetail itself
                                // would let later groups overwrite it.
                                jsonArray = new JSONArray();
                                for (int i=0; i<keyDetail.size(); i++) {
                                    jsonArray.add(keyDetail.get(i));
                                }
                                guzhang_desc_json.put(preItem.getKey(), jsonArray);
                                keyDetail.clear();
                                keyDetail.add(item.getKeyDetail());
                            }
                        } else {
                            keyDetail.add(item.getKeyDetail());
                        }
                        preItem = item;
                    }
                    // The last group is never followed by a key change, so it is added here;
                    // keyDetail can be used directly because it is not cleared again.
                    if(preItem != null) {
                        guzhang_desc_json.put(preItem.getKey(), keyDetail);
                    }
                    if(mOrder.getGuzhangInfo().getDes() != null) {
                        guzhang_desc_json.put("desc", mOrder.getGuzhangInfo().getDes());
                    }

                }
                String guzhang_desc = guzhang_desc_json.toJSONString();
                call = carRetrofitManager.createRepairOrder(
                        mOrder.getTitle(),
                        mOrder.getWaiterId(),
                        mOrder.getCurMileage(),
                        mOrder.getCarDesc(),
                        mUserCar.getId(),
                        mUserCar.getChepai(),
                        mOrder.getContact(),
                        mOrder.getMobile(),
                        mOrder.getYuyuetime(),
                        guzhang_desc,
                        mOrder.getSpecialReq(),
                        mOrder.getSpecialReqType(),
                        mOrder.getType(),
                        token
                );
            } else if(mOrder.getType() == 3) {
                // Accident orders send the accident staff id and the raw location JSON instead of
                // maintenance items or fault details.
                call = carRetrofitManager.createAccidentOrder(
                        mOrder.getTitle(),
                        mOrder.getAccidentId(),
                        mOrder.getLocation(),
                        mOrder.getCarDesc(),
                        mUserCar.getId(),
                        mUserCar.getChepai(),
                        mOrder.getContact(),
                        mOrder.getMobile(),
                        mOrder.getYuyuetime(),
                        mOrder.getSpecialReq(),
                        mOrder.getSpecialReqType(),
                        mOrder.getType(),
                        token
                );
            }
        }
        return call;
    }



    /**
     * Sends the request and, when the server answers with error "0", completes mOrder locally,
     * stores a record, opens the commit screen and closes this one.
     */
    private void createOrder() {
        Call<ResponseBody> call = createOrderCall();
        if(call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if(response.body() != null) {
                            String json = response.body().string();
                            JSONObject object = JSON.parseObject(json);

                            String error = object.getString("error");
                            // A missing or non-"0" error, or an empty body, only shows a toast and
                            // leaves the screen open for another try.
                            if(error != null && error.equals("0")) {
                                Toast.makeText(CarOrderActivity.this, "订单已生成！", Toast.LENGTH_SHORT).show();
                                // The server's order_id and a local creation time are written into
                                // mOrder before it is passed to the commit screen, so that screen
                                // sees the final order.
                                int order_id = object.getInteger("order_id");
                                mOrder.setOrderId(order_id);
                                mOrder.setStatus(1);
                                SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String create_time = myFmt2.format(new Date());
                                mOrder.setCreateTime(create_time);
                                saveOrderToDB();
                                UIHelper.showCarOrderCommitActivity(CarOrderActivity.this, mOrder);
                                Intent intent = new Intent();
                                // Lets the caller know the order was placed so it can close as
                                // well.
                                setResult(CLOSE_RETURNCODE,intent);
                                finish();
                            } else {
                                Toast.makeText(CarOrderActivity.this, "error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CarOrderActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(CarOrderActivity.this, "onFailure:" + t.toString(), Toast.LENGTH_SHORT).show();
                    // A transport failure shows a toast and closes the screen, without setting a
                    // result.
                    finish();
                }
            });
        }
    }


    /**
     * Writes a minimal local record (order id, status 1, token, plate, type) on a background
     * thread so the database work stays off the UI thread.
     */
    private void saveOrderToDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderContent item = new OrderContent();
                item.setOrderId(mOrder.getOrderId());
                item.setStatus(1);
                item.setToken(token);
                item.setChepai(mUserCar.getChepai());
                item.setType(mOrder.getType());
                mOrderDao.add(item);

            }
        }).start();
    }

    /**
     * 下拉列表的事件监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The popup closes first; the chosen slot's key then becomes the requested time text
            // read by saveOrderInfo.
            mSpinerPopFreeDataWindow.dismiss();
            DetailData data = list.get(position);
            orderRequestTime.setText(data.getKey());
        }
    };

    /**
     * Sorts the current slot list in place with DateComparator and returns a new list holding the
     * same items in that order.
     */
    public List<DetailData> getFreeListByDate() {

        List<DetailData> list_bydate = new ArrayList<DetailData>();
        //list中的元素按日期由大到小排序
        Collections.sort(list, new DateComparator());
        list_bydate.addAll(list);

        return list_bydate;
    }

    /**
     * 根据日期降序排列，日期为空的排在最后
     */
   static class DateComparator implements Comparator<Object>{

        /**
         * A key that parses to a later time sorts before one that parses to an earlier time; keys
         * that give no date go to the end.
         */
        @Override
        public int compare(Object object1, Object object2) {

            DetailData slot0 = (DetailData) object1;

            DetailData slot1 = (DetailData) object2;

            Date date0= StringUtils.toDateTime(slot0.getKey());

            Date date1 = StringUtils.toDateTime(slot1.getKey());

            if(date1 == null && date0 == null) //都为空

                return 0;

            if(date0 == null) //slot0 时间为null，slot1时间不为null

                return 1; //slot0排在后面

            if(date1 == null) //slot0 时间为不为null，slot1时间为null

                return -1; //slot0排在前面

            //原理同 Integer的 compareTo 方法
            return date1.compareTo(date0);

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
        super.onDestroy();
        // Pairs with addActivity in onCreate so AppManager stops tracking this activity.
        AppManager.getAppManager().finishActivity(this);
    }


}
