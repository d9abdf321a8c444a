/*
 * Holds only the brand names of the reply, null until set; unlike most models here, it does not
 * implement Parcelable.
 */
package com.welratia.cardiy.common.model;

import java.util.List;

/**
 * Reply of cars/get_carpinpailist.jsp, the car brands: {"error":"0","pinpai_list":["大众",...]}.
 */
public class BrandList {
    private List<String> pinpai_list;

    public List<String> getPinpaiList() {
        return pinpai_list;
    }

    public void setPinpaiList(List<String> pinpai_list) {
        this.pinpai_list = pinpai_list;
    }
}
