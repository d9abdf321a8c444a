/*
 * Carries the trade-in car of a purchase between screens, nested inside a CarBuyTaoCan parcel.
 * writeToParcel writes series, registration place, registration date, mileage and the new model.
 * The Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The trade-in car of a purchase (zhihuan): its series, where it is registered (carguishu),
 * registration date, mileage, and the new model it is traded in for (car_new_style).
 */
public class CarBuyZhiHuan implements Parcelable {

    private String style;
    private String carguishu;
    /**
     * Kept as text; no code here parses the date or checks its format.
     */
    private String cardate;
    /**
     * A plain int, 0 until set, held as given with no range check.
     */
    private int miles;
    private String car_new_style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCarguishu() {
        return carguishu;
    }

    public void setCarguishu(String carguishu) {
        this.carguishu = carguishu;
    }

    public String getCardate() {
        return cardate;
    }

    public void setCardate(String cardate) {
        this.cardate = cardate;
    }

    public int getMiles() {
        return miles;
    }

    public void setMiles(int miles) {
        this.miles = miles;
    }

    public String getCarNewStyle() {
        return car_new_style;
    }

    public void setCarNewStyle(String car_new_style) {
        this.car_new_style = car_new_style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The one int sits between strings. If its place differs between these writes and the reads,
     * the constructor reads string data as the mileage, and every later field goes wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.style);
        dest.writeString(this.carguishu);
        dest.writeString(this.cardate);
        dest.writeInt(this.miles);
        dest.writeString(this.car_new_style);
    }

    public CarBuyZhiHuan() {
    }

    protected CarBuyZhiHuan(Parcel in) {
        this.style = in.readString();
        this.carguishu = in.readString();
        this.cardate = in.readString();
        this.miles = in.readInt();
        this.car_new_style = in.readString();
    }

    /**
     * readParcelable in CarBuyTaoCan finds this field by its name after loading the class.
     */
    public static final Parcelable.Creator<CarBuyZhiHuan> CREATOR = new Parcelable.Creator<CarBuyZhiHuan>() {
        @Override
        public CarBuyZhiHuan createFromParcel(Parcel source) {
            return new CarBuyZhiHuan(source);
        }

        @Override
        public CarBuyZhiHuan[] newArray(int size) {
            return new CarBuyZhiHuan[size];
        }
    };
}
