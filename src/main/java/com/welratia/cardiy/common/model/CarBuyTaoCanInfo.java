/*
 * Carries one purchase package and its items between screens as part of an offer. writeToParcel
 * writes id, name, comment, the discount, the discount flag as a byte, the package price and the
 * item list. The Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One purchase package of a model: id (-1 for the buyer's own choice), name, comment, the
 * discount (youhui) and whether it applies (youhuiFlag), the price after discount and the items
 * it holds.
 */
public class CarBuyTaoCanInfo implements Parcelable {

    private int id;
    private String name;
    private String comment;
    /**
     * The discount is held apart from youhui_flag, and no code here applies it to taocan_price, so
     * whether the price already includes it is up to the code that sets them.
     */
    private double youhui;
    private boolean youhui_flag;
    private double taocan_price;
    /**
     * Null until set; each item is parceled through CarBuyTaoCanItem's own writeToParcel.
     */
    private List<CarBuyTaoCanItem> list;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getYouHui() {
        return youhui;
    }

    public void setYouHui(double youhui) {
        this.youhui = youhui;
    }

    public boolean isYouhuiFlag() {
        return youhui_flag;
    }

    public void setYouhuiFlag(boolean youhui_flag) {
        this.youhui_flag = youhui_flag;
    }

    public double getTaocanPrice() {
        return taocan_price;
    }

    public void setTaocanPrice(double taocan_price) {
        this.taocan_price = taocan_price;
    }

    public List<CarBuyTaoCanItem> getList() {
        return list;
    }

    public void setList(List<CarBuyTaoCanItem> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.comment);
        dest.writeDouble(this.youhui);
        // The flag goes as one byte, true as 1 and false as 0; the constructor turns any nonzero
        // byte back into true.
        dest.writeByte(this.youhui_flag ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.taocan_price);
        dest.writeTypedList(this.list);
    }

    public CarBuyTaoCanInfo() {
    }

    protected CarBuyTaoCanInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.comment = in.readString();
        this.youhui = in.readDouble();
        this.youhui_flag = in.readByte() != 0;
        this.taocan_price = in.readDouble();
        // A list written as null comes back null here, and an empty list comes back as an empty
        // ArrayList.
        this.list = in.createTypedArrayList(CarBuyTaoCanItem.CREATOR);
    }

    public static final Parcelable.Creator<CarBuyTaoCanInfo> CREATOR = new Parcelable.Creator<CarBuyTaoCanInfo>() {
        @Override
        public CarBuyTaoCanInfo createFromParcel(Parcel source) {
            return new CarBuyTaoCanInfo(source);
        }

        @Override
        public CarBuyTaoCanInfo[] newArray(int size) {
            return new CarBuyTaoCanInfo[size];
        }
    };
}
