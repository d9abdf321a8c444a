/*
 * Carries the cost breakdown of buying one model between screens. The five amounts are doubles,
 * and the instalment plans stay an unparsed JSON array string, so the parcel holds five doubles
 * followed by one string. writeToParcel and the Parcel constructor, reached through CREATOR, must
 * keep that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of orders/maichejisuan.jsp, the cost of buying one model: landed price and the taxes
 * and fees on top of it, and the instalment plans as a JSON array string (fenqiinfo).
 */
public class CarBuyCal implements Parcelable {

    /**
     * Held as given; nothing in this class sums the fees below into it or checks it against them.
     */
    private double luoche_price;
    private double gouzhishui;
    private double jiaoqiangxian;
    private double chechuanshui;
    private double shangpaifei;
    /**
     * Left as raw JSON text and not parsed in this class; a null string goes through the parcel
     * and comes back as null.
     */
    private String fenqiinfo;

    public double getLuochePrice() {
        return luoche_price;
    }

    public void setLuochePrice(double luoche_price) {
        this.luoche_price = luoche_price;
    }

    public double getGouzhishui() {
        return gouzhishui;
    }

    public void setGouzhishui(double gouzhishui) {
        this.gouzhishui = gouzhishui;
    }

    public double getJiaoqiangxian() {
        return jiaoqiangxian;
    }

    public void setJiaoqiangxian(double jiaoqiangxian) {
        this.jiaoqiangxian = jiaoqiangxian;
    }

    public double getChechuanshui() {
        return chechuanshui;
    }

    public void setChechuanshui(double chechuanshui) {
        this.chechuanshui = chechuanshui;
    }

    public double getShangpaifei() {
        return shangpaifei;
    }

    public void setShangpaifei(double shangpaifei) {
        this.shangpaifei = shangpaifei;
    }

    public String getFenqiinfo() {
        return fenqiinfo;
    }

    public void setFenqiinfo(String fenqiinfo) {
        this.fenqiinfo = fenqiinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All five doubles are written before the string. Swapping two amount lines here without doing
     * the same in the Parcel constructor would swap those amounts silently, since both sides are
     * doubles.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.luoche_price);
        dest.writeDouble(this.gouzhishui);
        dest.writeDouble(this.jiaoqiangxian);
        dest.writeDouble(this.chechuanshui);
        dest.writeDouble(this.shangpaifei);
        dest.writeString(this.fenqiinfo);
    }

    public CarBuyCal() {
    }

    protected CarBuyCal(Parcel in) {
        this.luoche_price = in.readDouble();
        this.gouzhishui = in.readDouble();
        this.jiaoqiangxian = in.readDouble();
        this.chechuanshui = in.readDouble();
        this.shangpaifei = in.readDouble();
        this.fenqiinfo = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<CarBuyCal> CREATOR = new Parcelable.Creator<CarBuyCal>() {
        @Override
        public CarBuyCal createFromParcel(Parcel source) {
            return new CarBuyCal(source);
        }

        @Override
        public CarBuyCal[] newArray(int size) {
            return new CarBuyCal[size];
        }
    };
}
