/*
 * Holds aggregate review figures, a count and three doubles, and moves them through an Android
 * Parcel in a fixed order. The count goes first as an int, then tuijianlv, liyi and nengli as
 * doubles. The Parcel constructor reads in that same order, so a new field must be added at the
 * same position in both methods.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo implements Parcelable {

    /**
     * Serialized with writeInt, unlike the three doubles after it.
     */
    private int count;
    private double tuijianlv;
    private double liyi;
    private double nengli;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTuijianlv() {
        return tuijianlv;
    }

    public void setTuijianlv(double tuijianlv) {
        this.tuijianlv = tuijianlv;
    }

    public double getLiyi() {
        return liyi;
    }

    public void setLiyi(double liyi) {
        this.liyi = liyi;
    }

    public double getNengli() {
        return nengli;
    }

    public void setNengli(double nengli) {
        this.nengli = nengli;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeDouble(this.tuijianlv);
        dest.writeDouble(this.liyi);
        dest.writeDouble(this.nengli);
    }

    public CommentInfo() {
    }

    protected CommentInfo(Parcel in) {
        this.count = in.readInt();
        this.tuijianlv = in.readDouble();
        this.liyi = in.readDouble();
        this.nengli = in.readDouble();
    }

    /**
     * Lets the framework build instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };
}
