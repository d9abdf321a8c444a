/*
 * Holds one insurance item with its options and parcels seven fields in order: id, name, price,
 * the chosen value, the list of allowed values, tuijian and the must flag. writeToParcel and the
 * Parcel constructor follow the same order and types, so any change must be made in both. Nothing
 * here checks value against values or tuijian.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One insurance item of a renewal quote (orders/getBaoxianList.jsp): name, price, the
 * chosen value and the values it can take (values), a recommended value (tuijian) and whether the
 * item is compulsory or ticked (must).
 */
public class Renewal implements Parcelable {

    private int id;
    private String name;
    private double price;
    private String value;
    private List<String> values;
    private String tuijian;
    private boolean must;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getTuiJian() {
        return tuijian;
    }

    public void setTuiJian(String tuijian) {
        this.tuijian = tuijian;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        dest.writeString(this.value);
        // A null list is written so that it reads back as null; otherwise createStringArrayList
        // builds a new ArrayList, so the rebuilt item holds its own list.
        dest.writeStringList(this.values);
        dest.writeString(this.tuijian);
        // must is sent as a single byte, 1 for true and 0 for false; the Parcel constructor reads
        // any non-zero byte as true.
        dest.writeByte(this.must ? (byte) 1 : (byte) 0);
    }

    public Renewal() {
    }

    protected Renewal(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
        this.value = in.readString();
        this.values = in.createStringArrayList();
        this.tuijian = in.readString();
        this.must = in.readByte() != 0;
    }

    /**
     * RenewalList rebuilds each item through this CREATOR.
     */
    public static final Parcelable.Creator<Renewal> CREATOR = new Parcelable.Creator<Renewal>() {
        @Override
        public Renewal createFromParcel(Parcel source) {
            return new Renewal(source);
        }

        @Override
        public Renewal[] newArray(int size) {
            return new Renewal[size];
        }
    };
}
