/*
 * A form for adding or editing one shipping address. The long "id" extra chooses the mode: if it
 * is nonzero, initData fetches that address and fills the form, and save posts to the update
 * endpoint with the id; if it is zero or absent, save posts to the add endpoint. The address field
 * holds the province, city and district picked in the city picker (in edit mode, the whole fetched
 * address), while the text fields hold name, phone and detail. Save checks the fields in a fixed
 * order, stops at the first failure with a toast, then posts and finishes the screen on success.
 */
package com.welratia.cardiy.ui.center.address;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Address;
import com.welratia.cardiy.model.result.AddressResult;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.switchview.ShSwitchView;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.util.HashMap;

import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {
    /**
     * It starts empty, so in add mode the first picker opens without a preset; in edit mode a
     * successful load replaces it with the fetched object.
     */
    private Address address = new Address();
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.sv_is_default)
    ShSwitchView svIsDefault;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_address:
                // The fast-click guard keeps a double tap from opening two pickers.
                if (Utils.isFastClick()) {
                    return;
                }
                // With no province chosen yet, the picker opens at its default. Otherwise the
                // current province, city and district are passed so the picker opens on them.
                if (StringUtils.isEmpty(address.getProvince())) {
                    AlertUtils.showChooseCityAlert(mContext, new CityPickerView.OnCityItemClickListener() {
                        @Override
                        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                            // Both branches store the three region names and show them as
                            // "Province-City-District"; the request sends these fields, not the
                            // label text.
                            address.setProvince(province.getName());
                            address.setCity(city.getName());
                            address.setDistrict(district.getName());
                            tvAddress.setText(address.getProvince() + "-" + address.getCity() + "-" + address.getDistrict());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    AlertUtils.showChooseCityAlert(mContext, new CityPickerView.OnCityItemClickListener() {
                        @Override
                        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                            address.setProvince(province.getName());
                            address.setCity(city.getName());
                            address.setDistrict(district.getName());
                            tvAddress.setText(address.getProvince() + "-" + address.getCity() + "-" + address.getDistrict());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, address.getProvince(), address.getCity(), address.getDistrict());
                }
                break;
            case R.id.toolbar_right_text:
                // The same fast-click guard stops a double tap from sending two save requests.
                if (Utils.isFastClick()) {
                    return;
                }
                // The checks run in this order: name empty, phone empty, phone format, region
                // chosen, detail empty. Only the first failure is shown.
                if (StringUtils.isEmpty(etName.getText().toString().trim())) {
                    showToast("请输入收件人姓名");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请输入收件人手机号");
                    return;
                }
                if (!Utils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("手机号格式不正确");
                    return;
                }
                // This checks the label, not the address fields; the label is only filled by the
                // picker or by a successful edit-mode load, so a non-empty label means the region
                // fields were set too.
                if (StringUtils.isEmpty(tvAddress.getText().toString().trim())) {
                    showToast("请选择城市");
                    return;
                }
                if (StringUtils.isEmpty(etAddress.getText().toString().trim())) {
                    showToast("请输入详细地址");
                    return;
                }
                String url="";
                HashMap<String,String> map = new HashMap<>();
                map.put("province",address.getProvince());
                map.put("city",address.getCity());
                map.put("district",address.getDistrict());
                map.put("name",etName.getText().toString().trim());
                map.put("phone",etPhone.getText().toString().trim());
                map.put("detail",etAddress.getText().toString().trim());
                // The switch state is sent as "1" when on and "0" when off.
                map.put("isDefault",(svIsDefault.isOn()?1:0)+"");
                // The id extra picks the endpoint: a nonzero id goes to update and is sent along,
                // and zero goes to add with no id.
                if(getIntent().getLongExtra("id",0)!=0){
                    map.put("id",getIntent().getLongExtra("id",0)+"");
                    url="http://api.example/api2/address/update";
                }else{
                    url="http://api.example/api2/address/add";
                }

                map.put("userid", AppApplication.getUserId()+"");
                map.put("userguid", AppApplication.getUserGuid());
                // The progress shown here is hidden in both callbacks, so it always closes whether
                // the request succeeds or fails.
                showSubmit();
                getDataFromServer(Request.Method.POST,url, map, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        hideProgress();
                        // The request succeeds only when "error" equals STATUS_OK; optInt gives 0
                        // when the key is missing. Otherwise the server's "message" is shown and
                        // the form stays open for another try.
                        if(object.optInt("error")!=ResponseStatus.STATUS_OK){
                            showToast(object.optString("message"));
                        }else{
                            if (getIntent().getLongExtra("id", 0) != 0) {
                                showToast("修改成功");
                            } else {
                                showToast("添加成功");
                            }
                            // Finishing returns to the list, whose onResume reloads page 1 so the
                            // saved change appears.
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarRightText.setOnClickListener(this);
        toolbarLeft.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarRightText.setText("保存");
        // A nonzero id means edit mode, so the existing address is loaded to fill the form.
        if (getIntent().getLongExtra("id", 0) != 0) {
            toolbarTitle.setText("修改地址");
            HashMap<String,String> params=new HashMap<>();
            params.put("id",getIntent().getLongExtra("id", 0)+"");
            params.put("userid", AppApplication.getUserId()+"");
            params.put("userguid", AppApplication.getUserGuid());
            getDataFromServer(Request.Method.POST, "http://api.example/api2/address/getinfo", params, AddressResult.class, new Response.Listener<AddressResult>() {
                @Override
                public void onResponse(AddressResult object) {
                    // Replacing the whole object means a later picker opens on the stored region,
                    // and a save without a new pick sends the stored province, city and district.
                    address=object.getResults();
                    etName.setText(object.getResults().getName());
                    etPhone.setText(object.getResults().getPhone());
                    etAddress.setText(object.getResults().getDetail());
                    // Only 1 turns the default switch on; any other value turns it off.
                    if(address.getIsDefault()==1){
                        svIsDefault.setOn(true);
                    }else{
                        svIsDefault.setOn(false);
                    }
                    tvAddress.setText(address.getProvince()+"-"+address.getCity()+"-"+address.getDistrict());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // If the load fails, the form stays empty but the screen is still in edit
                    // mode, so a save still posts to update with this id.
                    showToast(Utils.getErrorMessage(error));
                }
            });
        } else {
            toolbarTitle.setText("新增地址");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touching outside these three fields hides the soft keyboard, and the event is still
        // passed to super so normal touch handling goes on.
        hideInputWhenTouchOtherView(mContext, ev, etPhone,etAddress,etName);
        return super.dispatchTouchEvent(ev);
    }

}
