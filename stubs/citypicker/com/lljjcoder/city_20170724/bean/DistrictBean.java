// Stand-in for com.lljjcoder.city_20170724.bean.DistrictBean (CityPicker library, not served by the
// registry): a district of a city, read from assets/city_data.json.
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
