// Stand-in for com.lljjcoder.city_20170724.CityPickerView (CityPicker library, not served by the
// registry): a bottom dialog with province, city and district wheels over assets/city_data.json.
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * new CityPickerView(context), optionally setDefault(province, city, district) to open on those
 * names, setOnCityItemClickListener(listener), show(). 确定 reports the three picked beans, 取消 (or
 * closing the dialog) reports onCancel.
 */
public class CityPickerView {

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    private final Context context;
    private final List<ProvinceBean> provinces;
    private OnCityItemClickListener listener;
    private String defaultProvince;
    private String defaultCity;
    private String defaultDistrict;

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;

    public CityPickerView(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(context.getAssets().open("city_data.json"), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("city_data.json can't be read", e);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Names to open on; an unknown name opens on the first entry. */
    public void setDefault(String province, String city, String district) {
        defaultProvince = province;
        defaultCity = city;
        defaultDistrict = district;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消");
        TextView title = barText("选择地区");
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = newPicker(wheels);
        cityPicker = newPicker(wheels);
        districtPicker = newPicker(wheels);
        root.addView(wheels);

        fill(provincePicker, provinces, indexOf(provinces, defaultProvince));
        fillCities(indexOf(provinces.get(provincePicker.getValue()).getCityList(), defaultCity), defaultDistrict);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities(0, null));
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> fillDistricts(null));

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                ProvinceBean province = provinces.get(provincePicker.getValue());
                CityBean city = province.getCityList().get(cityPicker.getValue());
                DistrictBean district = city.getCityList().get(districtPicker.getValue());
                listener.onSelected(province, city, district);
            }
        });

        dialog.setContentView(root);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void fillCities(int cityIndex, String district) {
        fill(cityPicker, provinces.get(provincePicker.getValue()).getCityList(), cityIndex);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        List<DistrictBean> districts = provinces.get(provincePicker.getValue()).getCityList()
                .get(cityPicker.getValue()).getCityList();
        fill(districtPicker, districts, indexOf(districts, district));
    }

    private TextView barText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        int padding = Math.round(14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private NumberPicker newPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void fill(NumberPicker picker, List<?> beans, int index) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameOf(beans.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
        picker.setValue(index);
    }

    private static int indexOf(List<?> beans, String name) {
        List<String> names = new ArrayList<>();
        for (Object bean : beans) {
            names.add(nameOf(bean));
        }
        return Math.max(0, names.indexOf(name));
    }

    private static String nameOf(Object bean) {
        if (bean instanceof ProvinceBean) {
            return ((ProvinceBean) bean).getName();
        }
        if (bean instanceof CityBean) {
            return ((CityBean) bean).getName();
        }
        return ((DistrictBean) bean).getName();
    }
}
