/*
 * Describes a car type on sale with its logo, a count and four price bounds kept as strings, and
 * can be passed between Android components as a Parcel. writeToParcel and the Parcel constructor
 * move the seven fields in one fixed order, and CREATOR ties them together for the platform.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SellCarType implements Parcelable {

    private String carType;
    private String logo;
    private int count;
    /**
     * Price bounds are strings, so nothing here checks that min is below max or that they hold
     * numbers.
     */
    private String minPrice;
    private String maxPrice;
    private String storeMinPrice;
    private String storeMaxPrice;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getStoreMinPrice() {
        return storeMinPrice;
    }

    public void setStoreMinPrice(String storeMinPrice) {
        this.storeMinPrice = storeMinPrice;
    }

    public String getStoreMaxPrice() {
        return storeMaxPrice;
    }

    public void setStoreMaxPrice(String storeMaxPrice) {
        this.storeMaxPrice = storeMaxPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in SellCarType(Parcel); moving one line breaks
        // every field read after it.
        dest.writeString(this.carType);
        dest.writeString(this.logo);
        dest.writeInt(this.count);
        dest.writeString(this.minPrice);
        dest.writeString(this.maxPrice);
        dest.writeString(this.storeMinPrice);
        dest.writeString(this.storeMaxPrice);
    }

    /**
     * Leaves count 0 and every string null.
     */
    public SellCarType() {
    }

    protected SellCarType(Parcel in) {
        this.carType = in.readString();
        this.logo = in.readString();
        this.count = in.readInt();
        this.minPrice = in.readString();
        this.maxPrice = in.readString();
        this.storeMinPrice = in.readString();
        this.storeMaxPrice = in.readString();
    }

    /**
     * The platform looks this field up by name to unparcel the type; it must stay public static
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<SellCarType> CREATOR = new Creator<SellCarType>() {
        @Override
        public SellCarType createFromParcel(Parcel source) {
            return new SellCarType(source);
        }

        @Override
        public SellCarType[] newArray(int size) {
            // The array holds nulls; only its size is set.
            return new SellCarType[size];
        }
    };
}
