/*
 * Carries one model of a car series, with its landed and guide prices, between screens.
 * writeToParcel writes id, name and the two prices, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One model of a car series, parsed from the chexi_list string of CarBuyDetail: id, name,
 * landed price (luochejia) and guide price (zhidaojia).
 */
public class CarBuyCheXi implements Parcelable {

    private int id;
    private String name;
    /**
     * Both prices are doubles held as given; no code here compares the landed price with the guide
     * price.
     */
    private double luochejia;
    private double zhidaojia;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLuoCheJia() {
        return luochejia;
    }

    public void setLuoCheJia(double luochejia) {
        this.luochejia = luochejia;
    }

    public double getZhidaoJia() {
        return zhidaojia;
    }

    public void setZhidaoJia(double zhidaojia) {
        this.zhidaojia = zhidaojia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both prices are doubles, so writing them in the other order here but not in the constructor
     * would swap landed and guide price without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.luochejia);
        dest.writeDouble(this.zhidaojia);
    }

    public CarBuyCheXi() {
    }

    protected CarBuyCheXi(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.luochejia = in.readDouble();
        this.zhidaojia = in.readDouble();
    }

    public static final Parcelable.Creator<CarBuyCheXi> CREATOR = new Parcelable.Creator<CarBuyCheXi>() {
        @Override
        public CarBuyCheXi createFromParcel(Parcel source) {
            return new CarBuyCheXi(source);
        }

        @Override
        public CarBuyCheXi[] newArray(int size) {
            return new CarBuyCheXi[size];
        }
    };
}
