/*
 * Carries one item of a purchase package between screens, with its current and original price and
 * two flags. writeToParcel writes id, name, category and the two prices, then the two flags as
 * bytes. The Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a purchase package: id (-2 for the car itself), name, category (catlog), price
 * and original price, whether it is selected and whether the package discount covers it.
 */
public class CarBuyTaoCanItem implements Parcelable {

    private int id;
    private String name;
    private String catlog;
    /**
     * The price now charged for the item; item_price_ori beside it keeps the original, and no code
     * here relates the two.
     */
    private double item_price;
    private double item_price_ori;
    /**
     * False until set. Only the value at the moment of parceling is written, so a later change is
     * not seen by a copy already made.
     */
    private boolean selected;
    private boolean youhui_include;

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

    public String getCatlog() {
        return catlog;
    }

    public void setCatlog(String catlog) {
        this.catlog = catlog;
    }

    public double getItemPrice() {
        return item_price;
    }

    public void setItemPrice(double item_price) {
        this.item_price = item_price;
    }

    public double getItemPriceOri() {
        return item_price_ori;
    }

    public void setItemPriceOri(double item_price_ori) {
        this.item_price_ori = item_price_ori;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isYouhuiInclude() {
        return youhui_include;
    }

    public void setYouhuiInclude(boolean youhui_include) {
        this.youhui_include = youhui_include;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.catlog);
        dest.writeDouble(this.item_price);
        dest.writeDouble(this.item_price_ori);
        // The two flags go as two bytes in a fixed order: selected true and youhui_include false
        // are written as 1 then 0. The constructor must read selected first to get them back
        // right.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.youhui_include ? (byte) 1 : (byte) 0);
    }

    public CarBuyTaoCanItem() {
    }

    protected CarBuyTaoCanItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.catlog = in.readString();
        this.item_price = in.readDouble();
        this.item_price_ori = in.readDouble();
        this.selected = in.readByte() != 0;
        this.youhui_include = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CarBuyTaoCanItem> CREATOR = new Parcelable.Creator<CarBuyTaoCanItem>() {
        @Override
        public CarBuyTaoCanItem createFromParcel(Parcel source) {
            return new CarBuyTaoCanItem(source);
        }

        @Override
        public CarBuyTaoCanItem[] newArray(int size) {
            return new CarBuyTaoCanItem[size];
        }
    };
}
