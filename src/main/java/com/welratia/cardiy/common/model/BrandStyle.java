/*
 * Pairs a brand string with a style string and parcels them as two strings, brand then style. The
 * Parcel constructor reads them back in that same order, so reordering either side swaps the two
 * values.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandStyle implements Parcelable {

    private String brand;
    private String style;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String name) {
        this.brand = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String name) {
        this.style = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brand);
        dest.writeString(this.style);
    }

    public BrandStyle() {
    }

    /**
     * Reached only through CREATOR, so the read order here must keep matching writeToParcel.
     */
    protected BrandStyle(Parcel in) {
        this.brand = in.readString();
        this.style = in.readString();
    }

    public static final Parcelable.Creator<BrandStyle> CREATOR = new Parcelable.Creator<BrandStyle>() {
        @Override
        public BrandStyle createFromParcel(Parcel source) {
            return new BrandStyle(source);
        }

        @Override
        public BrandStyle[] newArray(int size) {
            return new BrandStyle[size];
        }
    };
}
