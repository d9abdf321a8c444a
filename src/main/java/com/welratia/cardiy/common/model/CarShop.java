/*
 * Holds one shop's record as fields with getters and setters, and serialises it to and from a
 * Parcel in one fixed order. Three fields are ints (id, comments_num, recommend_num) and six are
 * strings. The Parcel constructor reads back in the same sequence that writeToParcel writes.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop (admin/get_shoplist.jsp, admin/getShopDetail.jsp): id, name, icon, city and address,
 * state (zhuangtai, "正常" when open), review counts, and the distance from the user that the
 * shop list works out.
 */
public class CarShop implements Parcelable {

    private int id;
    private String name;
    private String icon;
    private String city;
    private String address;
    private String zhuangtai;
    private int comments_num;
    private int recommend_num;
    /**
     * Kept as a String, so comparing two distances as text puts "10" before "9". Parse the value
     * before ordering shops by distance.
     */
    private String distance;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public int getCommentsNum() {
        return comments_num;
    }

    public void setCommentsNum(int comments_num) {
        this.comments_num = comments_num;
    }

    public int getRecommend_num() {
        return recommend_num;
    }

    public void setRecommend_num(int recommend_num) {
        this.recommend_num = recommend_num;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these nine values in this exact order with the same int or
        // string calls. Any field added, removed or moved here has to change there too, or every
        // later value lands in the wrong field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.zhuangtai);
        dest.writeInt(this.comments_num);
        dest.writeInt(this.recommend_num);
        dest.writeString(this.distance);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public CarShop() {
    }

    /**
     * Mirrors writeToParcel; null strings written there come back as null here.
     */
    protected CarShop(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.zhuangtai = in.readString();
        this.comments_num = in.readInt();
        this.recommend_num = in.readInt();
        this.distance = in.readString();
    }

    /**
     * Android finds this field by its exact name when it rebuilds a CarShop from a Parcel,
     * including inside a typed list.
     */
    public static final Parcelable.Creator<CarShop> CREATOR = new Parcelable.Creator<CarShop>() {
        @Override
        public CarShop createFromParcel(Parcel source) {
            return new CarShop(source);
        }

        @Override
        public CarShop[] newArray(int size) {
            return new CarShop[size];
        }
    };
}
