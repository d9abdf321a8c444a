/*
 * Holds one city's sort key and round-trips that single string through a Parcel. A null key is
 * written and read back as null.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of admin/get_citylist.jsp, with the key it is sorted and indexed by (name_sort).
 */
public class City implements Parcelable {

    private String name_sort;

    public String getNameSort() {
        return name_sort;
    }

    public void setNameSort(String name_sort) {
        this.name_sort = name_sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name_sort);
    }

    public City() {
    }

    protected City(Parcel in) {
        this.name_sort = in.readString();
    }

    /**
     * Android finds this field by its exact name when it rebuilds a City from a Parcel. newArray
     * returns an array of nulls for the caller to fill.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
