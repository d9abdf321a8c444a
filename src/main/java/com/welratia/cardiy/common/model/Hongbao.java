/*
 * Holds the fields of one red packet and passes them between Android components as a Parcelable,
 * with no logic beyond getters and setters. writeToParcel and the Parcel constructor move the nine
 * fields in one fixed order, and the boolean daijinquan travels as a single byte. HongBaoList, and
 * DaiJinQuanOrder for its gift list, rebuild their elements through this CREATOR.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet or a voucher shown as one: id, type, value, the order amount it needs
 * (condition), validity in days and its end date, when it was got, and whether it is the voucher
 * itself (daijinquan) rather than a gift.
 */
public class Hongbao implements Parcelable {

    private int id;
    private int type;
    /**
     * value and condition are whole numbers here, unlike the double amounts in DaiJinQuanOrder.
     */
    private int value;
    private int condition;
    private int days;
    private String get_time;
    private String valid_time;
    private int fours_id;
    /**
     * False unless set, so a Hongbao is treated as a gift by default.
     */
    private boolean daijinquan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public int getFours_id() {
        return fours_id;
    }

    public void setFours_id(int fours_id) {
        this.fours_id = fours_id;
    }

    public boolean isDaijinquan() {
        return daijinquan;
    }

    public void setDaijinquan(boolean daijinquan) {
        this.daijinquan = daijinquan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.value);
        dest.writeInt(this.condition);
        dest.writeInt(this.days);
        dest.writeString(this.get_time);
        dest.writeString(this.valid_time);
        dest.writeInt(this.fours_id);
        // The flag is stored as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.daijinquan ? (byte) 1 : (byte) 0);
    }

    public Hongbao() {
    }

    protected Hongbao(Parcel in) {
        // Reads follow the write order exactly: five ints, two strings, one int, then the flag
        // byte.
        this.id = in.readInt();
        this.type = in.readInt();
        this.value = in.readInt();
        this.condition = in.readInt();
        this.days = in.readInt();
        this.get_time = in.readString();
        this.valid_time = in.readString();
        this.fours_id = in.readInt();
        this.daijinquan = in.readByte() != 0;
    }

    /**
     * Android looks this CREATOR up by name when unparcelling.
     */
    public static final Parcelable.Creator<Hongbao> CREATOR = new Parcelable.Creator<Hongbao>() {
        @Override
        public Hongbao createFromParcel(Parcel source) {
            return new Hongbao(source);
        }

        @Override
        public Hongbao[] newArray(int size) {
            return new Hongbao[size];
        }
    };
}
