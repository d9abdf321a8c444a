/*
 * Carries one car series on sale, with its price range and sales count, between screens as a
 * Parcelable. The setters fill it, and writeToParcel flattens the six fields as an int, two
 * strings, two doubles and an int. The Parcel constructor, reached through CREATOR, reads them
 * back in that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car series on sale (orders/getcarstylesinsale.jsp): id, icon, series name (style), the
 * price range and how many have been sold.
 */
public class CarBuy implements Parcelable {

    private int id;
    private String icon;
    private String style;
    /**
     * The range is held as given: no code here keeps min_price at or below max_price.
     */
    private double min_price;
    private double max_price;
    /**
     * Units sold; it is 0 until set.
     */
    private int saled_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public double getMinPrice() {
        return min_price;
    }

    public void setMinPrice(double min_price) {
        this.min_price = min_price;
    }

    public double getMaxPrice() {
        return max_price;
    }

    public void setMaxPrice(double max_price) {
        this.max_price = max_price;
    }

    public int getSaledNum() {
        return saled_num;
    }

    public void setSaledNum(int saled_num) {
        this.saled_num = saled_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Doubles go through the parcel with all their bits, so a price such as 128800.5 comes back
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.style);
        dest.writeDouble(this.min_price);
        dest.writeDouble(this.max_price);
        dest.writeInt(this.saled_num);
    }

    public CarBuy() {
    }

    /**
     * Mirrors writeToParcel field for field: an id, icon, style, two prices and a count must be
     * read in exactly that sequence.
     */
    protected CarBuy(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
        this.style = in.readString();
        this.min_price = in.readDouble();
        this.max_price = in.readDouble();
        this.saled_num = in.readInt();
    }

    public static final Parcelable.Creator<CarBuy> CREATOR = new Parcelable.Creator<CarBuy>() {
        @Override
        public CarBuy createFromParcel(Parcel source) {
            return new CarBuy(source);
        }

        @Override
        public CarBuy[] newArray(int size) {
            return new CarBuy[size];
        }
    };
}
