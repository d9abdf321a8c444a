/*
 * Holds the fields of one cumulative discount and passes them between Android components as a
 * Parcelable, with no logic of its own. writeToParcel and the Parcel constructor keep the six
 * values in one order: type, value, chepai, order_id, order_bianhao, valid_time. LeiJiZheList
 * rebuilds its entries through CREATOR and sorts them by the valid_time string.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cumulative discount (leijizhe) the user holds: type, rate (value, a fraction), the car it
 * applies to, the order that earned it and until when it is valid.
 */
public class LeiJiZhe implements Parcelable {

    private int type;
    private double value;
    private String chepai;
    private int order_id;
    private String order_bianhao;
    /**
     * Kept as the string from the reply; LeiJiZheList parses it only when sorting.
     */
    private String valid_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public int getOrderId() {
        return order_id;
    }

    public void setOrderId(int order_id) {
        this.order_id = order_id;
    }

    public String getOrderBianhao() {
        return order_bianhao;
    }

    public void setOrderBianhao(String order_bianhao) {
        this.order_bianhao = order_bianhao;
    }

    public String getValidTime() {
        return valid_time;
    }

    public void setValidTime(String valid_time) {
        this.valid_time = valid_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes an int, a double, a string, an int and two strings, in that order. The
        // constructor must read the same sequence, because a Parcel stores no field names.
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
        dest.writeString(this.chepai);
        dest.writeInt(this.order_id);
        dest.writeString(this.order_bianhao);
        dest.writeString(this.valid_time);
    }

    public LeiJiZhe() {
    }

    protected LeiJiZhe(Parcel in) {
        this.type = in.readInt();
        this.value = in.readDouble();
        this.chepai = in.readString();
        this.order_id = in.readInt();
        this.order_bianhao = in.readString();
        // chepai, order_bianhao and valid_time come back as null when they were written as null.
        this.valid_time = in.readString();
    }

    public static final Parcelable.Creator<LeiJiZhe> CREATOR = new Parcelable.Creator<LeiJiZhe>() {
        @Override
        public LeiJiZhe createFromParcel(Parcel source) {
            return new LeiJiZhe(source);
        }

        @Override
        public LeiJiZhe[] newArray(int size) {
            return new LeiJiZhe[size];
        }
    };
}
