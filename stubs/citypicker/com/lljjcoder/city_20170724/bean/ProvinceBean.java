// Stand-in for com.lljjcoder.city_20170724.bean.ProvinceBean (CityPicker library, not served by the
// registry): a province with its cities, read from assets/city_data.json.
package com.lljjcoder.city_20170724.bean;

import java.util.List;

public class ProvinceBean {

    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }
}
