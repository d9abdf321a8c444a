/*
 * Wraps the list of Renewal items and parcels it as a typed list, each item written by
 * Renewal.writeToParcel and rebuilt through Renewal.CREATOR.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of orders/getBaoxianList.jsp: the insurance items offered by one company.
 */
public class RenewalList implements Parcelable {

    private List<Renewal> baoxian_list;

    public List<Renewal> getBaoXianList() {
        return baoxian_list;
    }

    public void setBaoXianList(List<Renewal> baoxian_list) {
        this.baoxian_list = baoxian_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1 and reads back as null, while an empty list
        // reads back empty; the rebuilt list is a new ArrayList.
        dest.writeTypedList(this.baoxian_list);
    }

    public RenewalList() {
    }

    protected RenewalList(Parcel in) {
        this.baoxian_list = in.createTypedArrayList(Renewal.CREATOR);
    }

    public static final Parcelable.Creator<RenewalList> CREATOR = new Parcelable.Creator<RenewalList>() {
        @Override
        public RenewalList createFromParcel(Parcel source) {
            return new RenewalList(source);
        }

        @Override
        public RenewalList[] newArray(int size) {
            return new RenewalList[size];
        }
    };
}
