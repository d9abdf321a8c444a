/*
 * Carries one goods item with its prices, stock and purchase counts, work hours, service cycles,
 * three title and content pairs and two flags, and lets Android pass it between components as a
 * Parcel. writeToParcel writes all 29 fields in declaration order, and the Parcel constructor
 * reads them back in that same order. CREATOR calls that constructor. Besides the Parcel
 * constructor there is a no-arg one for filling by setters and one that sets just name and
 * nowPrice.
 */
package com.welratia.cardiy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * diff: 0 special price, 1 seckill, 2 normal price.
 */
public class Goods implements Parcelable {

    private int id;
    private String code;
    private String name;
    private String type;
    private String logo;
    /**
     * pics is one String, not a list, so any splitting into several pictures happens outside this
     * class.
     */
    private String pics;
    private String content;
    private String detail;
    /**
     * nowPrice, discountPrice and price are three separate doubles with no relation enforced here.
     * nowPrice is the one the two-argument constructor sets.
     */
    private double nowPrice;
    private double discountPrice;
    private double price;
    private int diff;
    private int surplusAllNum;
    private int surplusOneNum;
    /**
     * buyNum and buydiscountNum are plain int counts set from outside, and they are not checked
     * against surplusAllNum or surplusOneNum.
     */
    private int buyNum;
    private int buydiscountNum;
    /**
     * totalWorkHours, singleWorkHours and workHoursDiscount are doubles that this class only
     * stores. No total is computed from the single value.
     */
    private double totalWorkHours;
    private double singleWorkHours;
    private double workHoursDiscount;
    /**
     * timeCycle and mileageCycle are ints stored without units or range checks.
     */
    private int timeCycle;
    private int mileageCycle;
    /**
     * The screen fields come in three numbered pairs, with title n going with content n. Each is
     * its own String, so a pair can be half filled.
     */
    private String screenTitle1;
    private String screenTitle2;
    private String screenTitle3;
    private String screenContent1;
    private String screenContent2;
    private String screenContent3;
    /**
     * commend and select are booleans that both travel in the Parcel as bytes, so a selection made
     * before the Goods is passed survives the trip.
     */
    private boolean commend;
    private boolean select;

    /**
     * Sets only name and nowPrice. Every other field keeps its default: 0 for numbers, null for
     * strings and false for the flags.
     */
    public Goods(String name, double nowPrice) {
        this.name = name;
        this.nowPrice = nowPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public int getSurplusAllNum() {
        return surplusAllNum;
    }

    public void setSurplusAllNum(int surplusAllNum) {
        this.surplusAllNum = surplusAllNum;
    }

    public int getSurplusOneNum() {
        return surplusOneNum;
    }

    public void setSurplusOneNum(int surplusOneNum) {
        this.surplusOneNum = surplusOneNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getBuydiscountNum() {
        return buydiscountNum;
    }

    public void setBuydiscountNum(int buydiscountNum) {
        this.buydiscountNum = buydiscountNum;
    }

    public double getTotalWorkHours() {
        return totalWorkHours;
    }

    public void setTotalWorkHours(double totalWorkHours) {
        this.totalWorkHours = totalWorkHours;
    }

    public double getSingleWorkHours() {
        return singleWorkHours;
    }

    public void setSingleWorkHours(double singleWorkHours) {
        this.singleWorkHours = singleWorkHours;
    }

    public double getWorkHoursDiscount() {
        return workHoursDiscount;
    }

    public void setWorkHoursDiscount(double workHoursDiscount) {
        this.workHoursDiscount = workHoursDiscount;
    }

    public int getTimeCycle() {
        return timeCycle;
    }

    public void setTimeCycle(int timeCycle) {
        this.timeCycle = timeCycle;
    }

    public int getMileageCycle() {
        return mileageCycle;
    }

    public void setMileageCycle(int mileageCycle) {
        this.mileageCycle = mileageCycle;
    }

    public String getScreenTitle1() {
        return screenTitle1;
    }

    public void setScreenTitle1(String screenTitle1) {
        this.screenTitle1 = screenTitle1;
    }

    public String getScreenTitle2() {
        return screenTitle2;
    }

    public void setScreenTitle2(String screenTitle2) {
        this.screenTitle2 = screenTitle2;
    }

    public String getScreenTitle3() {
        return screenTitle3;
    }

    public void setScreenTitle3(String screenTitle3) {
        this.screenTitle3 = screenTitle3;
    }

    public String getScreenContent1() {
        return screenContent1;
    }

    public void setScreenContent1(String screenContent1) {
        this.screenContent1 = screenContent1;
    }

    public String getScreenContent2() {
        return screenContent2;
    }

    public void setScreenContent2(String screenContent2) {
        this.screenContent2 = screenContent2;
    }

    public String getScreenContent3() {
        return screenContent3;
    }

    public void setScreenContent3(String screenContent3) {
        this.screenContent3 = screenContent3;
    }

    public boolean isCommend() {
        return commend;
    }

    public void setCommend(boolean commend) {
        this.commend = commend;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel carries no field names, so the constructor must read the int, String, double
        // and byte values in exactly this sequence.
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.logo);
        dest.writeString(this.pics);
        dest.writeString(this.content);
        dest.writeString(this.detail);
        dest.writeDouble(this.nowPrice);
        dest.writeDouble(this.discountPrice);
        dest.writeDouble(this.price);
        dest.writeInt(this.diff);
        dest.writeInt(this.surplusAllNum);
        dest.writeInt(this.surplusOneNum);
        dest.writeInt(this.buyNum);
        dest.writeInt(this.buydiscountNum);
        dest.writeDouble(this.totalWorkHours);
        dest.writeDouble(this.singleWorkHours);
        dest.writeDouble(this.workHoursDiscount);
        dest.writeInt(this.timeCycle);
        dest.writeInt(this.mileageCycle);
        dest.writeString(this.screenTitle1);
        dest.writeString(this.screenTitle2);
        dest.writeString(this.screenTitle3);
        dest.writeString(this.screenContent1);
        dest.writeString(this.screenContent2);
        dest.writeString(this.screenContent3);
        // Each boolean goes in as one byte. For example, commend true writes 1 and select false
        // writes 0, and the constructor reads 1 back as true and 0 as false.
        dest.writeByte(this.commend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor for building an empty Goods that setters then fill.
     */
    public Goods() {
    }

    /**
     * Mirrors writeToParcel step by step. Suppose a new String were written after code but not
     * read here: name would receive that new string, type would receive the name, and every later
     * field would be shifted the same way.
     */
    protected Goods(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.logo = in.readString();
        this.pics = in.readString();
        this.content = in.readString();
        this.detail = in.readString();
        this.nowPrice = in.readDouble();
        this.discountPrice = in.readDouble();
        this.price = in.readDouble();
        this.diff = in.readInt();
        this.surplusAllNum = in.readInt();
        this.surplusOneNum = in.readInt();
        this.buyNum = in.readInt();
        this.buydiscountNum = in.readInt();
        this.totalWorkHours = in.readDouble();
        this.singleWorkHours = in.readDouble();
        this.workHoursDiscount = in.readDouble();
        this.timeCycle = in.readInt();
        this.mileageCycle = in.readInt();
        this.screenTitle1 = in.readString();
        this.screenTitle2 = in.readString();
        this.screenTitle3 = in.readString();
        this.screenContent1 = in.readString();
        this.screenContent2 = in.readString();
        this.screenContent3 = in.readString();
        this.commend = in.readByte() != 0;
        this.select = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild a Goods from a Parcel, and newArray to allocate a
     * typed array of the given size whose entries are null.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
