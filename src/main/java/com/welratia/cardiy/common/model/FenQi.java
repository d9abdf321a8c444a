/*
 * Holds the three numbers of one instalment plan and passes them as a Parcelable, written and read
 * in the order qishu, shoufu, lilv.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One instalment plan of a car purchase: number of months (qishu), down payment share (shoufu)
 * and monthly rate (lilv).
 */
public class FenQi implements Parcelable {

    private int qishu;
    private double shoufu;
    private double lilv;

    public int getQishu() {
        return qishu;
    }

    public void setQishu(int qishu) {
        this.qishu = qishu;
    }

    public double getShoufu() {
        return shoufu;
    }

    public void setShoufu(double shoufu) {
        this.shoufu = shoufu;
    }

    public double getLilv() {
        return lilv;
    }

    public void setLilv(double lilv) {
        this.lilv = lilv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first and the two doubles after it. Reading them in another order would
        // take the bytes of one value as another, so the constructor keeps this order.
        dest.writeInt(this.qishu);
        dest.writeDouble(this.shoufu);
        dest.writeDouble(this.lilv);
    }

    public FenQi() {
    }

    protected FenQi(Parcel in) {
        this.qishu = in.readInt();
        this.shoufu = in.readDouble();
        // shoufu and lilv are both doubles, so swapping these two reads would go unnoticed and
        // exchange the down payment and the rate.
        this.lilv = in.readDouble();
    }

    public static final Parcelable.Creator<FenQi> CREATOR = new Parcelable.Creator<FenQi>() {
        @Override
        public FenQi createFromParcel(Parcel source) {
            return new FenQi(source);
        }

        @Override
        public FenQi[] newArray(int size) {
            return new FenQi[size];
        }
    };
}
