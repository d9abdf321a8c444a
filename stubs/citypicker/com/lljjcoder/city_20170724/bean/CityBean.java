// Stand-in for com.lljjcoder.city_20170724.bean.CityBean (CityPicker library, not served by the
// registry): a city of a province with its districts, read from assets/city_data.json.
package com.lljjcoder.city_20170724.bean;

import java.util.List;

public class CityBean {

    private String name;
    private List<DistrictBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<DistrictBean> cityList) {
        this.cityList = cityList;
    }
}
