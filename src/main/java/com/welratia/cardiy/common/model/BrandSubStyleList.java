/*
 * Carries an error string and a list of BrandSubStyle objects, stored as car_list and reached
 * through getBrandSubStyle and setBrandSubStyle, and parcels the error first and the list second.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BrandSubStyleList implements Parcelable {

    private String error;
    private List<BrandSubStyle> car_list;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<BrandSubStyle> getBrandSubStyle() {
        return car_list;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up here too.
     */
    public void setBrandSubStyle(List<BrandSubStyle> BrandSubStyle) {
        this.car_list = BrandSubStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeTypedList(this.car_list);
    }

    public BrandSubStyleList() {
    }

    protected BrandSubStyleList(Parcel in) {
        this.error = in.readString();
        // Elements are rebuilt by BrandSubStyle.CREATOR; this read must stay after the error
        // string to match writeToParcel.
        this.car_list = in.createTypedArrayList(BrandSubStyle.CREATOR);
    }

    public static final Parcelable.Creator<BrandSubStyleList> CREATOR = new Parcelable.Creator<BrandSubStyleList>() {
        @Override
        public BrandSubStyleList createFromParcel(Parcel source) {
            return new BrandSubStyleList(source);
        }

        @Override
        public BrandSubStyleList[] newArray(int size) {
            return new BrandSubStyleList[size];
        }
    };
}
