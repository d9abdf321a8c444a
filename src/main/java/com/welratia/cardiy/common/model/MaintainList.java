/*
 * Bundles a list of Maintain entries with two double amounts and writes them to an Android Parcel
 * in a fixed order: the list, then gongshi, then total_price. The Parcel constructor reads them
 * back in exactly that order, so a field added to one side must be added at the same position on
 * the other.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of orders/getBaoyang_items.jsp: the items due, the labour cost and the total.
 */
public class MaintainList implements Parcelable {

    private List<Maintain> baoyang_items;
    private double gongshi;
    private double total_price;

    public List<Maintain> getAllMaintain() {
        return baoyang_items;
    }

    public void setAllMaintain(List<Maintain> baoyang_items) {
        this.baoyang_items = baoyang_items;
    }

    public double getGongshi() {
        return gongshi;
    }

    public void setGongshi(double gongshi) {
        this.gongshi = gongshi;
    }

    public double getTotalPrice() {
        return total_price;
    }

    public void setTotalPrice(double total_price) {
        this.total_price = total_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first so its length prefix comes before the doubles. A null list goes out
        // as -1 and is read back as null.
        dest.writeTypedList(this.baoyang_items);
        dest.writeDouble(this.gongshi);
        dest.writeDouble(this.total_price);
    }

    public MaintainList() {
    }

    protected MaintainList(Parcel in) {
        this.baoyang_items = in.createTypedArrayList(Maintain.CREATOR);
        // Reads gongshi before total_price. Both are doubles, so swapping the two reads would
        // silently exchange the amounts without any error.
        this.gongshi = in.readDouble();
        this.total_price = in.readDouble();
    }

    public static final Parcelable.Creator<MaintainList> CREATOR = new Parcelable.Creator<MaintainList>() {
        @Override
        public MaintainList createFromParcel(Parcel source) {
            return new MaintainList(source);
        }

        @Override
        public MaintainList[] newArray(int size) {
            return new MaintainList[size];
        }
    };
}
