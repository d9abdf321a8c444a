/*
 * Holds one address record (contact name, phone, province, city, district, detail and a default
 * flag) and implements Parcelable so it can be put in Intents and Bundles. writeToParcel and the
 * Parcel constructor must write and read the fields in the same order and with the same types, and
 * the platform uses CREATOR to rebuild an Address from a Parcel.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {

    private int id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * The default flag is kept as an int; this class gives no meaning to its values.
     */
    private int isDefault;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the Parcel layout: it must match the reads in Address(Parcel) exactly,
     * or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.detail);
        dest.writeInt(this.isDefault);
    }

    /**
     * No-argument constructor for building an address in code; every field starts at 0 or null.
     */
    public Address() {
    }

    /**
     * Reads the fields in writeToParcel's order; a null string written by writeString comes back
     * as null from readString.
     */
    protected Address(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.detail = in.readString();
        this.isDefault = in.readInt();
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR; the platform looks
     * it up by that name to unparcel an Address.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
