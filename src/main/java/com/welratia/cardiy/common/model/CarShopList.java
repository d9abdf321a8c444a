/*
 * Wraps the shop list and sends it through a Parcel as a typed list, rebuilding each element with
 * CarShop.CREATOR.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of admin/get_shoplist.jsp: the shops of a city.
 */
public class CarShopList implements Parcelable {

    private List<CarShop> shop_list;

    public List<CarShop> getShopList() {
        return shop_list;
    }

    public void setShopList(List<CarShop> shop_list) {
        this.shop_list = shop_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each shop. A null list is written as -1 and comes back
        // as null from createTypedArrayList, so callers must check for null as well as for empty.
        dest.writeTypedList(this.shop_list);
    }

    public CarShopList() {
    }

    protected CarShopList(Parcel in) {
        this.shop_list = in.createTypedArrayList(CarShop.CREATOR);
    }

    public static final Parcelable.Creator<CarShopList> CREATOR = new Parcelable.Creator<CarShopList>() {
        @Override
        public CarShopList createFromParcel(Parcel source) {
            return new CarShopList(source);
        }

        @Override
        public CarShopList[] newArray(int size) {
            return new CarShopList[size];
        }
    };
}
