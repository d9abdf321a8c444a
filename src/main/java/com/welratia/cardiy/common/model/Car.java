/*
 * Carries one entry of the user's car list between screens. writeToParcel flattens id, brand,
 * plate, series and model in that order, and CREATOR rebuilds an entry with the same values by
 * reading them back through the Parcel constructor in the same order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short entry of the user's car list (cars/getMyCars.jsp): id, brand, plate (chepai), series
 * and model.
 */
public class Car implements Parcelable {

    /**
     * The car's id; it is 0 until set, since it is a plain int.
     */
    private int id;
    private String pinpai;
    private String chepai;
    private String style;
    private String sub_style;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String gePinPai() {
        return pinpai;
    }

    public void setPinPai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSubStyle() {
        return sub_style;
    }

    public void setSubStyle(String sub_style) {
        this.sub_style = sub_style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int id goes first, then four strings; the Parcel constructor must read the same types in
     * the same order, or each field after a mismatch gets a wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.pinpai);
        dest.writeString(this.chepai);
        dest.writeString(this.style);
        dest.writeString(this.sub_style);
    }

    public Car() {
    }

    protected Car(Parcel in) {
        this.id = in.readInt();
        this.pinpai = in.readString();
        this.chepai = in.readString();
        this.style = in.readString();
        this.sub_style = in.readString();
    }

    /**
     * newArray only allocates; its slots stay null until the framework fills them through
     * createFromParcel.
     */
    public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
