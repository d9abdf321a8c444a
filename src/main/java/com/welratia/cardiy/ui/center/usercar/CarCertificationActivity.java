/*
 * Collects the owner's name, sex and VIN for vehicle certification, prefilled from the cached
 * user, and shows the cached store card when one exists. Sex is picked in a SingleSelectDialog
 * whose callback posts a SELECT_SEX event; onSelectSex receives it on the main thread and writes
 * it to both the label and the user object. Submitting checks the name and VIN, then
 * getInfoByCarQRCode posts them and, on success, passes the returned car as JSON to
 * EditUserCarActivity and closes this screen.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.EditChangeListener;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.model.result.UserCarResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.utils.VinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆验证
 */
public class CarCertificationActivity extends BaseActivity {
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.btn_certification)
    Button btnCertification;
    @BindView(R.id.et_car_qr_code)
    EditText etCarQrCode;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.logo_img)
    SimpleDraweeView logoImg;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.content_text)
    TextView contentText;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    /**
     * Taken from AppApplication in initData and changed by onSelectSex; initData dereferences it,
     * so a user must be cached before this screen opens.
     */
    private User user;

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        llSex.setOnClickListener(this);
        btnCertification.setOnClickListener(this);
        etCarQrCode.addTextChangedListener(new EditChangeListener(etCarQrCode));
    }

    @Override
    public void initData() {
        toolbarTitle.setText("车辆认证");
        user = AppApplication.getUserInfo();
        if(!StringUtils.isEmpty(user.getName())){
            etName.setText(user.getName());
        }
        if(!StringUtils.isEmpty(user.getPhone())){
            tvPhone.setText(user.getPhone());
        }
        if(!StringUtils.isEmpty(user.getSex())){
            tvSex.setText(user.getSex());
        }
        final Store store = AppApplication.getStoreInfo();
        if(store!=null){
            llStore.setVisibility(View.VISIBLE);
            if(StringUtils.notEmpty(store.getLogo())){
                logoImg.setImageURI(Uri.parse(store.getLogo()));
            }
            titleText.setText(store.getName());
            addressText.setText(store.getAddress());
            // rNum is cast to double so the ratio is not cut to 0 by integer division; for example
            // rNum 3 and cNum 4 give 75.0 before Utils.getIntStr. When cNum is 0 the division is
            // skipped and the rate stays "0".
            String rate = "0";
            if(store.getcNum()!=0){
                rate = Utils.getIntStr((store.getrNum()/(double)store.getcNum())*100);
            }
            contentText.setText(store.getcNum()+"条点评 | "+rate+"%推荐");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_sex:
                List<String> features = new ArrayList<>();
                features.add("男");
                features.add("女");
                // The dialog only posts the chosen index; the label changes later in onSelectSex,
                // where 0 maps to 男 and any other index to 女.
                SingleSelectDialog.newInstance(features, position -> {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventType(EventType.SELECT_SEX);
                    baseEvent.setResults(position);
                    EventBus.getDefault().post(baseEvent);
                }).show(getSupportFragmentManager());
                break;
            case R.id.btn_certification:
                // Returns early when Utils.isFastClick flags a rapid repeat tap, so a double tap
                // does not send a second request.
                if(Utils.isFastClick())
                    return;
                if(StringUtils.isEmpty(etName.getText().toString().trim())){
                    showToast("请输入车主姓名");
                    return;
                }
                // The trimmed text must be non-empty and pass VinUtil.isValidVin; its case is left
                // as typed until the value is sent.
                if(StringUtils.isEmpty(etCarQrCode.getText().toString().trim()) || !VinUtil.isValidVin(etCarQrCode.getText().toString().trim())){
                    showToast("车架号格式不正确");
                    return;
                }
                getInfoByCarQRCode();
                break;
        }
    }
    private void getInfoByCarQRCode(){
        // showSubmit is paired with hideProgress in both the success and the error callback.
        showSubmit();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid",""+ AppApplication.getUserId());
        params.put("userguid",AppApplication.getUserGuid());
        // The VIN goes out trimmed and upper-cased, and the same normalised value is stored on the
        // returned car.
        params.put("carQRCode",etCarQrCode.getText().toString().trim().toUpperCase());
        params.put("name",etName.getText().toString().trim());
        // Sex is sent as whatever text the sex label currently shows.
        params.put("sex",tvSex.getText().toString().trim());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/car/user/getinfoByCarQRCode", params,
                UserCarResult.class, new Response.Listener<UserCarResult>() {
                @Override
                public void onResponse(UserCarResult result) {
                    hideProgress();
                    if(result.getError()==ResponseStatus.STATUS_OK){
                        UserCar userCar = result.getResults();
                        userCar.setCarQRCode(etCarQrCode.getText().toString().trim().toUpperCase());
                        // The car reaches EditUserCarActivity as a JSON string in the userCar
                        // extra, and finish removes this screen so back does not return to the
                        // form.
                        Intent intent = new Intent(mContext,EditUserCarActivity.class);
                        intent.putExtra("userCar",new Gson().toJson(userCar));
                        CarCertificationActivity.this.startActivity(intent);
                        finish();
                    }else {
                        showToast(result.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    showToast(Utils.getErrorMessage(volleyError));
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//刷新性别
    public void onSelectSex(BaseEvent<Integer> event) {
        Log.i("onSelectSex",event.toString());
        if (event.getEventType() == EventType.SELECT_SEX) {
            if(event.getResults()==0){
                tvSex.setText("男");
                user.setSex("男");
            }else {
                tvSex.setText("女");
                user.setSex("女");
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed with both edit fields to hideInputWhenTouchOtherView before normal
        // dispatch continues.
        hideInputWhenTouchOtherView(mContext, ev, etCarQrCode, etName);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_certification;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }
}
