/*
 * Holds one balance movement as six fields and round-trips them through a Parcel in a fixed order.
 * The amount is a double written with writeDouble and read with readDouble, so both its sign and
 * any fractional part come back bit for bit.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One movement of the user's cash, beans or voucher balance: type, amount (negative when
 * spent), what it was for (action), the order it belongs to and when it happened.
 */
public class CashInfo implements Parcelable {

    private int type;
    /**
     * Because this is a double, sums of many entries can pick up binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004. Round before showing totals.
     */
    private double value;
    private String action;
    private int order_id;
    private String order_bianhao;
    private String time;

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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads int, double, string, int, string, string in this same
        // order. A change to one side without the other shifts the remaining fields.
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
        dest.writeString(this.action);
        dest.writeInt(this.order_id);
        dest.writeString(this.order_bianhao);
        dest.writeString(this.time);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public CashInfo() {
    }

    protected CashInfo(Parcel in) {
        this.type = in.readInt();
        this.value = in.readDouble();
        this.action = in.readString();
        this.order_id = in.readInt();
        this.order_bianhao = in.readString();
        this.time = in.readString();
    }

    /**
     * Used by CashList to rebuild both of its lists element by element.
     */
    public static final Parcelable.Creator<CashInfo> CREATOR = new Parcelable.Creator<CashInfo>() {
        @Override
        public CashInfo createFromParcel(Parcel source) {
            return new CashInfo(source);
        }

        @Override
        public CashInfo[] newArray(int size) {
            return new CashInfo[size];
        }
    };
}
