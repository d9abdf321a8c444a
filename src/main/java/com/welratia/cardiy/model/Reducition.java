/*
 * Holds two prices, an srId and a selection flag, and flattens them into an Android Parcel so an
 * instance can be passed where a Parcelable is required and rebuilt on the other side.
 * writeToParcel and the Parcel constructor form a pair that must agree on field order, and CREATOR
 * is how the framework reaches that constructor.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Reducition implements Parcelable {

    private double reducitionPrice;
    private double fullPrice;
    private int srId;
    private boolean isSelect;

    public double getReducitionPrice() {
        return reducitionPrice;
    }

    public void setReducitionPrice(double reducitionPrice) {
        this.reducitionPrice = reducitionPrice;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }

    public int getSrId() {
        return srId;
    }

    public void setSrId(int srId) {
        this.srId = srId;
    }

    public boolean isIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is reducitionPrice, fullPrice, srId, isSelect; the Parcel constructor
        // must read in this same order, or later values are read from the wrong bytes.
        dest.writeDouble(this.reducitionPrice);
        dest.writeDouble(this.fullPrice);
        dest.writeInt(this.srId);
        // The flag is written as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public Reducition() {
    }

    protected Reducition(Parcel in) {
        this.reducitionPrice = in.readDouble();
        this.fullPrice = in.readDouble();
        this.srId = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Reducition> CREATOR = new Creator<Reducition>() {
        @Override
        public Reducition createFromParcel(Parcel source) {
            return new Reducition(source);
        }

        @Override
        public Reducition[] newArray(int size) {
            return new Reducition[size];
        }
    };
}
