/*
 * Holds a shop review summary and parcels its four values in the order type, count, fenzhi_avg,
 * tuijian: a string, an int and two doubles. The Parcel constructor reads them back in that same
 * order. type is a plain string, so any code comparing it against "xiaoshou" must allow for null,
 * which is what the no-arg constructor leaves.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Review summary of a shop for one kind of service (type "xiaoshou" for sales, otherwise
 * after-sales): number of reviews, average score and recommendation rate.
 */
public class ShopCommitsSumInfo implements Parcelable {

    private String type;
    private int count;
    private double fenzhi_avg;
    private double tuijian;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getFenZhiAvg() {
        return fenzhi_avg;
    }

    public void setFenZhiAvg(double fenzhi_avg) {
        this.fenzhi_avg = fenzhi_avg;
    }

    public double getTuiJian() {
        return tuijian;
    }

    public void setTuiJian(double tuijian) {
        this.tuijian = tuijian;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.count);
        // The two doubles sit next to each other, so swapping their reads would not fail but would
        // exchange the average score and the recommendation rate.
        dest.writeDouble(this.fenzhi_avg);
        dest.writeDouble(this.tuijian);
    }

    public ShopCommitsSumInfo() {
    }

    protected ShopCommitsSumInfo(Parcel in) {
        this.type = in.readString();
        this.count = in.readInt();
        this.fenzhi_avg = in.readDouble();
        this.tuijian = in.readDouble();
    }

    public static final Parcelable.Creator<ShopCommitsSumInfo> CREATOR = new Parcelable.Creator<ShopCommitsSumInfo>() {
        @Override
        public ShopCommitsSumInfo createFromParcel(Parcel source) {
            // The Parcel constructor rebuilds the summary from the four values in the order they
            // were written.
            return new ShopCommitsSumInfo(source);
        }

        @Override
        public ShopCommitsSumInfo[] newArray(int size) {
            return new ShopCommitsSumInfo[size];
        }
    };
}
