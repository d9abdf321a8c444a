/*
 * Holds one insurance item with its price, type, isNeed code, selection flag and list of options,
 * and lets Android pass it between components as a Parcel, options included. writeToParcel and the
 * Parcel constructor go through the seven fields in one shared order. The option list is handed to
 * InsuranceDetailContent's own Parcel code.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One insurance item. type 0 items are selected at first; isNeed 1 items cannot be unselected.
 * content holds the options of the item, one of them selected.
 */
public class InsuranceDetail implements Parcelable {

    private int id;
    private String name;
    private double price;
    private int type;
    /**
     * isNeed is an int rather than a boolean. The class comment gives the value 1 its meaning, and
     * nothing here limits isNeed to 0 or 1.
     */
    private int isNeed;
    private List<InsuranceDetailContent> content;
    private boolean select;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsNeed() {
        return isNeed;
    }

    public void setIsNeed(int isNeed) {
        this.isNeed = isNeed;
    }

    public List<InsuranceDetailContent> getContent() {
        return content;
    }

    public void setContent(List<InsuranceDetailContent> content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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
        dest.writeInt(this.type);
        dest.writeInt(this.isNeed);
        // writeTypedList writes the list size and then each option through that option's own
        // writeToParcel. A null list is written as size -1.
        dest.writeTypedList(this.content);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public InsuranceDetail() {
    }

    protected InsuranceDetail(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
        this.type = in.readInt();
        this.isNeed = in.readInt();
        // createTypedArrayList needs the element CREATOR to rebuild each option. It returns null
        // when the written size was -1, so a null content list stays null after the trip.
        this.content = in.createTypedArrayList(InsuranceDetailContent.CREATOR);
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InsuranceDetail> CREATOR = new Creator<InsuranceDetail>() {
        @Override
        public InsuranceDetail createFromParcel(Parcel source) {
            return new InsuranceDetail(source);
        }

        @Override
        public InsuranceDetail[] newArray(int size) {
            return new InsuranceDetail[size];
        }
    };
}
