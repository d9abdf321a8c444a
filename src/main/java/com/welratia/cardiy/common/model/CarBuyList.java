/*
 * Holds an error string and a list of CarBuy objects stored in carstyle_list and exposed as
 * getCarStyleList and setCarStyleList; it parcels the error first and the list second.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarBuyList implements Parcelable {

    private String error;
    private List<CarBuy> carstyle_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<CarBuy> getCarStyleList() {
        return carstyle_list;
    }

    public void setCarStyleList(List<CarBuy> carStyleList) {
        this.carstyle_list = carStyleList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeTypedList(this.carstyle_list);
    }

    public CarBuyList() {
    }

    protected CarBuyList(Parcel in) {
        this.error = in.readString();
        // CarBuy.CREATOR rebuilds each element, so this read depends on CarBuy parcelling itself
        // consistently; a null list comes back as null.
        this.carstyle_list = in.createTypedArrayList(CarBuy.CREATOR);
    }

    public static final Parcelable.Creator<CarBuyList> CREATOR = new Parcelable.Creator<CarBuyList>() {
        @Override
        public CarBuyList createFromParcel(Parcel source) {
            return new CarBuyList(source);
        }

        @Override
        public CarBuyList[] newArray(int size) {
            return new CarBuyList[size];
        }
    };
}
