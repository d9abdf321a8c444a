/*
 * Carries one picked car model (brand, icon, year, series and model name) between screens as a
 * Parcelable. Getters and setters hold the five fields, writeToParcel writes them in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One car model of a brand and series (cars/get_carlistbystyle.jsp), chosen in the brand
 * picker: brand (pinpai), icon, year, series (style) and model (sub_style).
 */
public class BrandSubStyle implements Parcelable {

    private String pinpai;
    private String icon;
    /**
     * A plain int, so it is 0 until set.
     */
    private int year;
    private String style;
    private String sub_style;

    public String gePinPai() {
        return pinpai;
    }

    public void setPinPai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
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
     * These writes must match the reads in the Parcel constructor one for one; a new field has to
     * be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pinpai);
        dest.writeString(this.icon);
        dest.writeInt(this.year);
        dest.writeString(this.style);
        dest.writeString(this.sub_style);
    }

    public BrandSubStyle() {
    }

    /**
     * Reads in the order writeToParcel wrote: pinpai, icon, year, style, sub_style.
     */
    protected BrandSubStyle(Parcel in) {
        this.pinpai = in.readString();
        this.icon = in.readString();
        this.year = in.readInt();
        this.style = in.readString();
        this.sub_style = in.readString();
    }

    public static final Parcelable.Creator<BrandSubStyle> CREATOR = new Parcelable.Creator<BrandSubStyle>() {
        @Override
        public BrandSubStyle createFromParcel(Parcel source) {
            return new BrandSubStyle(source);
        }

        @Override
        public BrandSubStyle[] newArray(int size) {
            return new BrandSubStyle[size];
        }
    };
}
