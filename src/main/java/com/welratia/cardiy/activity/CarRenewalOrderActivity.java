/*
 * Runs the insurance renewal order screen for an OrderDetail passed in the intent under KEY_ORDER.
 * onCreate reads the token, prefills contact and shop fields from shared preferences, and asks the
 * server for the default type 4 waiter, whose id, name and mobile go into the order. onResume
 * reloads the car from the server and shows how many days remain until the order's jiaoqiang date.
 * The user may pick another waiter through CarPersonelActivity, whose result arrives in
 * onActivityResult. Commit checks the inputs, sends createRenewalOrder, stores the new order
 * locally, opens the commit screen and finishes with CLOSE_RETURNCODE.
 */
package com.welratia.cardiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.welratia.cardiy.common.model.Car;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarList;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself with AppManager in onCreate and is removed in onDestroy. mOrder and mUserCar
 * are changed by several asynchronous callbacks, which all run on the main thread.
 */
public class CarRenewalOrderActivity extends Activity {

    /**
     * Both codes are taken from Utils.setCodeId once, when the class loads. Callers compare
     * against CLOSE_RETURNCODE, which this screen sets as its result whenever it closes after a
     * successful submit.
     */
    public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
    public static final int CLOSE_RETURNCODE = Utils.setCodeId();

    private Button mBtnBack;
    private TextView textHeadTitle;

    private TextView orderShop;
    private TextView orderCar;
    private EditText orderContact;
    private EditText orderPhone;
    private TextView orderServer;
    private RelativeLayout orderServerSelect;
    private TextView mOrderCommit;
    private TextView orderBaodan;
    private EditText orderBaodanAddress;
    private RelativeLayout baodanAddressSelect;
    private View baodanAddressLine;

    private TextView textGongsi;
    private TextView textRenewalTip;
    private LinearLayout baoxianDetail;

    private TextView textCarNumber;
    private TextView textCarName;
    private TextView textCarVIN;
    private TextView textCarEngine;
    private TextView textRegDate;

    private String token;

    /**
     * onCreate reads the OrderDetail parcelable stored under this key. Every later step reads that
     * object and writes into it.
     */
    public static final String KEY_ORDER = "key_order";

    /**
     * mOrder is filled in step by step: waiter fields come from the default-waiter request or the
     * picker, the car id from getUserCar, and contact, mobile, time, order id and status from the
     * submit path.
     */
    private OrderDetail mOrder;
    /**
     * Set from mOrder.getUserCar() on each onResume, then replaced by the CarInfo the server
     * returns. The submit path reads the car id and plate from it.
     */
    private CarInfo mUserCar;
    /**
     * The last waiter returned by the picker. It is applied to mOrder only when its type is 4.
     */
    private CarShopWaiter mWaiter;

    /**
     * Holds the entries of R.array.baodan_get in resource order. Position 0 is the entry that
     * shows the address row.
     */
    private ArrayList<String> data_list;
    private SpinerPopWindow<String> mSpinerPopWindow;

    /**
     * Used only from the background thread started in saveOrderToDB.
     */
    private OrderContentDao mOrderDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is added to AppManager before its layout is set, so AppManager.finishActivity
        // in onDestroy can find it again.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_car_renewal_book);

        mOrderDao = new OrderContentDao(this);
        // Read before initView, because initView starts the default-waiter request, and that
        // request sends this token. An empty string is sent when no token is stored.
        token = FacilitySharedPreferences.getInstance().getString("token", "");

        // Read before initView so the order is already set when the default-waiter response
        // arrives and writes into it.
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);
        initView();
        initBXTypeData();
    }

    private void initBXTypeData() {
        // Copies the resource array into a list, which the popup and its click listener index by
        // the same positions.
        String[] datas = getResources().getStringArray(R.array.baodan_get);
        data_list = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            data_list.add(datas[i]);
        }
        mSpinerPopWindow = new SpinerPopWindow<String>(this, data_list, itemClickListener);
        // With a null listener, nothing runs when the popup closes.
        mSpinerPopWindow.setOnDismissListener(null);

    }

    /**
     * Copies the chosen label into the display. Position 0 shows the address row and its divider,
     * and every other position hides both.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            mSpinerPopWindow.dismiss();
            orderBaodan.setText(data_list.get(i));
            if (i == 0) {
                baodanAddressSelect.setVisibility(View.VISIBLE);
                baodanAddressLine.setVisibility(View.VISIBLE);
            } else {
                baodanAddressSelect.setVisibility(View.GONE);
                baodanAddressLine.setVisibility(View.GONE);
            }
        }
    };

    private void initView() {
        RadioButton rbStore = (RadioButton) findViewById(R.id.rb_store);
        RadioButton rbFree = (RadioButton) findViewById(R.id.rb_free);

        // Acts only when the button becomes checked, so unchecking one button of the pair changes
        // nothing. Checking store hides the address row and divider.
        rbStore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    baodanAddressSelect.setVisibility(View.GONE);
                    baodanAddressLine.setVisibility(View.GONE);
                }
            }
        });

        // Checking this button shows the address row and divider again.
        rbFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    baodanAddressSelect.setVisibility(View.VISIBLE);
                    baodanAddressLine.setVisibility(View.VISIBLE);
                }
            }
        });

        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.renewal_order_title);
        // Each view gets its own ViewClickListener. All of them dispatch on the view id.
        mBtnBack.setOnClickListener(new ViewClickListener());

        String str;
        textRenewalTip = (TextView) findViewById(R.id.book_order_tip);
        textGongsi = (TextView) findViewById(R.id.gongsi);
        orderShop = (TextView) findViewById(R.id.book_order_shop);
        // Shop name, contact name and phone come from shared preferences. The empty-string default
        // leaves a field blank when nothing is stored.
        str = FacilitySharedPreferences.getInstance().getString("shop_name", "");
        orderShop.setText(str);

        orderCar = (TextView) findViewById(R.id.book_order_car);

        orderContact = (EditText) findViewById(R.id.contact_text);
        str = FacilitySharedPreferences.getInstance().getString("name", "");
        orderContact.setText(str);
        orderPhone = (EditText) findViewById(R.id.phone_text);
        str = FacilitySharedPreferences.getInstance().getString("phone", "");
        orderPhone.setText(str);
        orderServer = (TextView) findViewById(R.id.server_text);
        orderServerSelect = (RelativeLayout) findViewById(R.id.server_select);
        orderServerSelect.setOnClickListener(new ViewClickListener());

        baodanAddressSelect = (RelativeLayout) findViewById(R.id.baodan_address_r);
        baodanAddressLine = findViewById(R.id.baodan_address_line);

        orderBaodanAddress = (EditText) findViewById(R.id.baodan_address_text);
        // The address is written only when non-empty, so a missing value leaves the field as the
        // layout defines it.
        String address = FacilitySharedPreferences.getInstance().getString("address", "");
        if (address != null && address.length() > 0) {
            orderBaodanAddress.setText(address);
        }

        mOrderCommit = (TextView) findViewById(R.id.book_order_commit);
        mOrderCommit.setOnClickListener(new ViewClickListener());

        textCarName = (TextView) findViewById(R.id.owner_name_text);
        textCarNumber = (TextView) findViewById(R.id.owner_number_text);
        textCarVIN = (TextView) findViewById(R.id.car_vin_text);
        textCarEngine = (TextView) findViewById(R.id.car_engine_num_text);
        textRegDate = (TextView) findViewById(R.id.car_reg_date_text);

        baoxianDetail = (LinearLayout) findViewById(R.id.baodan_detail);
        baoxianDetail.setOnClickListener(new ViewClickListener());

        // Starts the asynchronous lookup of the shop's default type 4 waiter. Its result fills the
        // server text and the order's baoxian fields.
        getDefaultWaiterByType(4);
    }

    /**
     * Fetches the user's car list and opens the car edit screen with it and the current car. A
     * null or empty list does nothing, and request errors are ignored.
     */
    private void getCarList() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // Both a missing Retrofit manager and a null token produce the no-network toast and end
        // the call without a request.
        if (carRetrofitManager == null || token == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        Observable<CarList> observable = carRetrofitManager.getMyCarsList(token);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Action1<CarList>() {
                    @Override
                    public void call(CarList carList) {
                        if (carList.getCarList() == null || carList.getCarList().isEmpty()) {
                            return;
                        }
                        // Only id, brand, plate, style and sub-style are copied from mUserCar into
                        // the Car handed to the edit screen.
                        Car mCar = new Car();
                        mCar.setId(mUserCar.getId());
                        mCar.setPinPai(mUserCar.gePinPai());
                        mCar.setChepai(mUserCar.getChepai());
                        mCar.setStyle(mUserCar.getStyle());
                        mCar.setSubStyle(mUserCar.getSubStyle());

                        UIHelper.showCarEditActivity(CarRenewalOrderActivity.this, carList, mCar);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Looks up the default waiter of the given type for the shop in preferences. A missing shop_id
     * is sent as -1. The response is applied only when the waiter's type is 4, so a waiter of
     * another type leaves the order unchanged.
     */
    private void getDefaultWaiterByType(final int type) {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        int fours_id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
        Observable<CarShopWaiter> observable = carRetrofitManager.getDefaultWaiterByType(token, fours_id, type);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CarShopWaiter>() {
                    @Override
                    public void call(CarShopWaiter carShopWaiter) {
                        if (carShopWaiter == null) {
                            return;
                        }
                        if (carShopWaiter.getWaiterType() == 4) {
                            orderServer.setText(carShopWaiter.getRealName());
                            // These are the same three fields onActivityResult copies from a
                            // picked waiter. saveOrderInfo later refuses to submit while the
                            // baoxian id is zero or less.
                            mOrder.setBaoxianId(carShopWaiter.getId());
                            mOrder.setBaoxian(carShopWaiter.getRealName());
                            mOrder.setBaoxianMobile(carShopWaiter.getMobile());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only CarPersonelActivity's SERVER codes are handled here, and they must carry a CarShopWaiter
        // under "key_server". Its fields are copied into mOrder exactly as the default waiter's
        // are, and the same waiter type check applies.
        if (requestCode == CarPersonelActivity.SERVER_REQUESTCODE) {
            if (resultCode == CarPersonelActivity.SERVER_RETURNCODE) {
                mWaiter = data.getParcelableExtra("key_server");
                if (mWaiter != null) {
                    if (mWaiter.getWaiterType() == 4) {
                        orderServer.setText(mWaiter.getRealName());
                        mOrder.setBaoxianId(mWaiter.getId());
                        mOrder.setBaoxian(mWaiter.getRealName());
                        mOrder.setBaoxianMobile(mWaiter.getMobile());
                    }
                }
            }
        } else if (requestCode == CarRenewalOrderCommitActivity.CLOSE_REQUESTCODE
                && resultCode == CarRenewalOrderCommitActivity.CLOSE_RETURNCODE) {
            Intent intent = new Intent();
            setResult(CLOSE_RETURNCODE, intent);
            finish();
        }
    }

    /**
     * Routes clicks by view id. server_select opens the waiter picker for type 4, and its answer
     * comes back through onActivityResult. baodan_detail loads the car list. Commit validates and
     * submits.
     */
    class ViewClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.book_order_commit:
                    saveOrderInfo();
                    break;
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.server_select:
                    UIHelper.showCarPersonelActivity(CarRenewalOrderActivity.this, 4, true);
                    break;
                case R.id.baodan_detail:
                    getCarList();
                    break;

            }
        }
    }

    /**
     * Contact and mobile must both be non-empty. They are written into mOrder before the waiter
     * check, so a submit rejected for a missing waiter still keeps the typed values in the order.
     */
    private void saveOrderInfo() {
        String contact = orderContact.getText().toString();
        String mobile = orderPhone.getText().toString();

        if (contact.length() <= 0 || mobile.length() <= 0) {
            Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
            return;
        }

        mOrder.setContact(contact);
        mOrder.setMobile(mobile);

        // A baoxian id of zero or less means no type 4 waiter has been applied yet. Both checks
        // show the same content_null toast.
        if (mOrder.getBaoxianId() <= 0) {
            Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
            return;
        }

        createOrder();
    }

    /**
     * Builds the createRenewalOrder call, or returns null when no Retrofit manager is available.
     * Each renewal item becomes a JSON object with item_id, title and desc, and price_ori,
     * price_now and gongshi fixed at 0.0. A null item list sends an empty array.
     */
    private Call<ResponseBody> createOrderCall() {

        JSONArray array = new JSONArray();
        if (mOrder.getRenewalItem() != null) {
            for (Renewal item : mOrder.getRenewalItem()) {
                JSONObject orderItemObject = new JSONObject();
                orderItemObject.put("item_id", item.getId());
                orderItemObject.put("title", item.getName());

                // A null value is sent as an empty desc, so the key is always present. For
                // example, one item with a null value serializes to a one-element array whose desc
                // is "".
                if (item.getValue() != null) {
                    orderItemObject.put("desc", item.getValue());
                } else {
                    orderItemObject.put("desc", "");
                }

                orderItemObject.put("price_ori", 0.0d);
                orderItemObject.put("price_now", 0.0d);
                orderItemObject.put("gongshi", 0.0d);
                array.add(orderItemObject);
            }
        }

        String renewal_content = array.toString();
        String baodanAddress = orderBaodanAddress.getText().toString();
        // The baodan type is fixed at 1 before sending.
        mOrder.setBaodanType(1);

        // The booking time is the current local time in yyyy-MM-dd HH:mm:ss form. It is stored in
        // mOrder and then read back as the yuyuetime argument.
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String create_time = myFmt2.format(new Date());
        mOrder.setYuyuetime(create_time);

        Call<ResponseBody> call;
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            // A null return tells createOrder to stop. The toast has already been shown here.
            return null;
        } else {
            // Arguments follow createRenewalOrder's parameter order. The car id and plate come
            // from mUserCar, as refreshed by getUserCar, and everything else comes from mOrder or
            // the address field.
            call = carRetrofitManager.createRenewalOrder(
                    mOrder.getTitle(),
                    mOrder.getBaoxianId(),
                    mOrder.getCarDesc(),
                    mUserCar.getId(),
                    mUserCar.getChepai(),
                    mOrder.getContact(),
                    mOrder.getMobile(),
                    mOrder.getYuyuetime(),
                    mOrder.getJiaoqiang(),
                    mOrder.getShangye(),
                    mOrder.getBaodanType(),
                    baodanAddress,
                    mOrder.getBaoxiangongsi(),
                    renewal_content,
                    mOrder.getType(),
                    token);
        }
        return call;
    }

    /**
     * Sends the order asynchronously. Success requires a body whose error field is the string "0".
     * Then the returned order_id and status 1 go into mOrder, a local record is written, the
     * commit screen opens, and this screen finishes with CLOSE_RETURNCODE.
     */
    private void createOrder() {
        Call<ResponseBody> responseBodyCall = createOrderCall();
        if (responseBodyCall == null) {
            return;
        }

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {

                        // Reading the body can throw IOException. That exception is only printed,
                        // with no toast and no finish.
                        String body = response.body().string();
                        JSONObject object = JSON.parseObject(body);
                        String error = object.getString("error");
                        if (error != null && error.equals("0")) {
                            int order_id = object.getInteger("order_id");
                            mOrder.setOrderId(order_id);
                            mOrder.setStatus(1);
                            saveOrderToDB();

                            UIHelper.showCarRenewalOrderCommitActivity(CarRenewalOrderActivity.this, mOrder);
                            Intent intent = new Intent();
                            setResult(CLOSE_RETURNCODE, intent);
                            finish();
                        } else {
                            // Any error value other than "0", or a missing error field, shows the
                            // same generic toast and leaves the screen open for another try.
                            Toast.makeText(CarRenewalOrderActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CarRenewalOrderActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the exception text and closes the screen without
                // setting a result.
                Toast.makeText(CarRenewalOrderActivity.this, "onFailure:" + t.toString(), Toast.LENGTH_SHORT).show();
                CarRenewalOrderActivity.this.finish();
            }
        });
    }

    /**
     * Writes the new order to the local database on a new thread, with order id, status 1, token,
     * car plate and order type. The thread keeps the activity's fields reachable even after finish
     * runs right after this call.
     */
    private void saveOrderToDB() {
        new Thread(new Runnable() {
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
     * Runs after onCreate and after every return from another screen. It resets mUserCar to the
     * order's own car before getUserCar replaces it with fresh server data.
     */
    public void onResume() {
        super.onResume();
        if (mOrder != null) {
            orderCar.setText(mOrder.getCarDesc());
            mUserCar = mOrder.getUserCar();
            getUserCar();
        }
    }

    /**
     * Reloads the car by mUserCar's id and refreshes the owner and car fields. Each field is
     * updated only when the server value is non-null, so otherwise the previous text stays.
     */
    private void getUserCar() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        Observable<CarInfo> observable = carRetrofitManager.getCarInfo(token, mUserCar.getId());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CarInfo>() {
                    @Override
                    public void call(CarInfo carInfo) {
                        if (carInfo == null) {
                            return;
                        }

                        mUserCar = carInfo;

                        if (mUserCar != null) {
                            // Keeps the order's car id in line with the car data the server
                            // returned.
                            mOrder.setCarId(mUserCar.getId());
                            orderCar.setText(mUserCar.getChepai() + "(" + mUserCar.getSubStyle() + ")");
                            if (mUserCar.getOwnerName() != null) {
                                textCarName.setText(mUserCar.getOwnerName());
                            }
                            if (mUserCar.getIdcode() != null) {
                                textCarNumber.setText(mUserCar.getIdcode());
                            }
                            if (mUserCar.getChejiahao() != null) {
                                textCarVIN.setText(mUserCar.getChejiahao());
                            }
                            if (mUserCar.getEnginecode() != null) {
                                textCarEngine.setText(mUserCar.getEnginecode());
                            }
                            // The registration date is shown only when it differs from that fixed
                            // timestamp string, so that value leaves the field unchanged.
                            if (mUserCar.getRegisterTime() != null && !mUserCar.getRegisterTime().equals("1971-01-01 00:00:00")) {
                                textRegDate.setText(StringUtils.getDate(mUserCar.getRegisterTime()));
                            }

                            // Today's date is formatted to yyyy-MM-dd and parsed back, so both
                            // dates fall at midnight and their difference is a whole number of
                            // days.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date(System.currentTimeMillis());
                            String simpleDate = simpleDateFormat.format(date);

                            String expire = mOrder.getJiaoqiang();
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date d1 = df.parse(expire);
                                Date d2 = df.parse(simpleDate);

                                // difference in milliseconds
                                long diff = d1.getTime() - d2.getTime();

                                // For example, an expiry ten days after today gives a diff of
                                // 864000000 ms, which divided by 86400000 gives days = 10.
                                long days = diff / (1000 * 60 * 60 * 24);
                                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

                                // The insurer name from the order comes before the fixed reminder
                                // sentence, and the day count goes into the tip view as the number
                                // followed by 天!.
                                textGongsi.setText(mOrder.getBaoxiangongsi() + "提醒您,您的爱车距离保险到期日期还有：");
                                textRenewalTip.setText(days + "天!");

                                // A positive count uses blue. Zero or a past expiry uses red.
                                if (days > 0) {
                                    textRenewalTip.setTextColor(CarRenewalOrderActivity.this.getResources().getColor(R.color.short_blue));
                                } else {
                                    textRenewalTip.setTextColor(CarRenewalOrderActivity.this.getResources().getColor(R.color.text_color_red));
                                }

                            } catch (Exception e) {
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed car request shows load_fail. The order's car id and the car
                        // fields keep their earlier values.
                        Toast.makeText(CarRenewalOrderActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        // Removes this screen from AppManager, matching the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
