/*
 * Describes one paint option with normal and metal-work prices, hours and diff values, plus a
 * select flag, and can be passed between Android components as a Parcel. writeToParcel writes
 * every field in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR calls that constructor when the platform rebuilds the object.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * type 0 is paint only, 1 is metal work and paint (the metal* values).
 */
public class Paint implements Parcelable {

    private int id;
    private String name;
    private int type;
    private String paintType;
    private String logo;
    private String backLogo;
    private double price;
    private double oldPrice;
    private double discountPrice;
    private double workHours;
    private int diff;
    private double metalPrice;
    private double metalOldPrice;
    private double metalWorkHours;
    private int metalDiff;
    /**
     * select is part of the parceled state, so a selection made before passing the object survives
     * the trip.
     */
    private boolean select;

    /**
     * Sets only name and price; id, type and all other numbers stay 0, the other strings stay null
     * and select stays false.
     */
    public Paint(String name, double price) {
        this.name = name;
        this.price = price;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPaintType() {
        return paintType;
    }

    public void setPaintType(String paintType) {
        this.paintType = paintType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackLogo() {
        return backLogo;
    }

    public void setBackLogo(String backLogo) {
        this.backLogo = backLogo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getWorkHours() {
        return workHours;
    }

    public void setWorkHours(double workHours) {
        this.workHours = workHours;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public double getMetalPrice() {
        return metalPrice;
    }

    public void setMetalPrice(double metalPrice) {
        this.metalPrice = metalPrice;
    }

    public double getMetalOldPrice() {
        return metalOldPrice;
    }

    public void setMetalOldPrice(double metalOldPrice) {
        this.metalOldPrice = metalOldPrice;
    }

    public double getMetalWorkHours() {
        return metalWorkHours;
    }

    public void setMetalWorkHours(double metalWorkHours) {
        this.metalWorkHours = metalWorkHours;
    }

    public int getMetalDiff() {
        return metalDiff;
    }

    public void setMetalDiff(int metalDiff) {
        this.metalDiff = metalDiff;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order of writes must match the reads in Paint(Parcel) field for field. Adding,
        // dropping or swapping one shifts every later read and fills fields with wrong values.
        dest.writeInt(this.id);
        // writeString accepts null and readString gives null back, so unset strings survive the
        // round trip.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.paintType);
        dest.writeString(this.logo);
        dest.writeString(this.backLogo);
        dest.writeDouble(this.price);
        dest.writeDouble(this.oldPrice);
        dest.writeDouble(this.discountPrice);
        dest.writeDouble(this.workHours);
        dest.writeInt(this.diff);
        dest.writeDouble(this.metalPrice);
        dest.writeDouble(this.metalOldPrice);
        dest.writeDouble(this.metalWorkHours);
        dest.writeInt(this.metalDiff);
        // select goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default: numbers 0, strings null, select false.
     */
    public Paint() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so the Parcel must be positioned at the
     * start of a written Paint.
     */
    protected Paint(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.paintType = in.readString();
        this.logo = in.readString();
        this.backLogo = in.readString();
        this.price = in.readDouble();
        this.oldPrice = in.readDouble();
        this.discountPrice = in.readDouble();
        this.workHours = in.readDouble();
        this.diff = in.readInt();
        this.metalPrice = in.readDouble();
        this.metalOldPrice = in.readDouble();
        this.metalWorkHours = in.readDouble();
        this.metalDiff = in.readInt();
        // Any nonzero byte reads as true, so the 1 written for true comes back true and 0 comes
        // back false.
        this.select = in.readByte() != 0;
    }

    /**
     * The platform finds this static field by name to rebuild Paint objects from a Parcel;
     * removing or renaming it breaks unparceling.
     */
    public static final Parcelable.Creator<Paint> CREATOR = new Creator<Paint>() {
        @Override
        public Paint createFromParcel(Parcel source) {
            return new Paint(source);
        }

        @Override
        public Paint[] newArray(int size) {
            // The array comes back filled with nulls; only its size is set.
            return new Paint[size];
        }
    };
}
