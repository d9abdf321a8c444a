/*
 * Keeps one car's record as plain fields with getters and setters, and copies it field by field
 * into and out of an Android Parcel. writeToParcel and the protected Parcel constructor share one
 * fixed field order and one set of int and string calls. CREATOR hands that constructor to the
 * framework when a CarInfo is read back. An object made with the no-argument constructor starts
 * with 0 in every int field and null in every string field until the setters fill it.
 */
package com.welratia.cardiy.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's cars in full (cars/getMyCarDetail.jsp, cars/getDefaultCar.jsp), with the
 * fields that cars/addCar.jsp and cars/updateCar.jsp store: model, plate, owner, papers, the
 * insurance and inspection dates and the last maintenance. Dates are "yyyy-MM-dd HH:mm:ss"
 * strings; the server sends "1971-01-01 00:00:00" for a date never set.
 */
public class CarInfo implements Parcelable {

    /**
     * Three fields are ints (id, year, last_miles) and travel with writeInt and readInt. The other
     * fifteen are strings and travel with writeString and readString.
     */
    private int id;
    private String pinpai;
    private String icon;
    private int year;
    private String style;
    private String sub_style;
    private String chepai;
    private String owner_name;
    private String idcode;
    private String enginecode;
    private String chejiahao;
    private String register_time;
    private String nianjian;
    private String baoxiangongsi;
    private String jiaoqiang_time;
    private String baoxian_content;
    private int last_miles;
    private String last_baoyang;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String gePinPai() {
        return pinpai;
    }

    public void setPinPai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSubStyle() {
        return sub_style;
    }

    public void setSubStyle(String sub_style) {
        this.sub_style = sub_style;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getOwnerName() {
        return owner_name;
    }

    public void setOwnerName(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public String getEnginecode() {
        return enginecode;
    }

    public void setEnginecode(String enginecode) {
        this.enginecode = enginecode;
    }

    public String getChejiahao() {
        return chejiahao;
    }

    public void setChejiahao(String chejiahao) {
        this.chejiahao = chejiahao;
    }

    public String getRegisterTime() {
        return register_time;
    }

    public void setRegisterTime(String register_time) {
        this.register_time = register_time;
    }

    public String getNianjian() {
        return nianjian;
    }

    public void setNianjian(String nianjian) {
        this.nianjian = nianjian;
    }

    public String getBaoxiangongsi() {
        return baoxiangongsi;
    }

    public void setBaoxiangongsi(String baoxiangongsi) {
        this.baoxiangongsi = baoxiangongsi;
    }

    public String getJiaoqiangTime() {
        return jiaoqiang_time;
    }

    public void setJiaoqiangTime(String jiaoqiang_time) {
        this.jiaoqiang_time = jiaoqiang_time;
    }

    public String getBaoxianContent() {
        return baoxian_content;
    }

    public void setBaoxianContent(String baoxian_content) {
        this.baoxian_content = baoxian_content;
    }

    /**
     * last_miles is an int, so it holds whole values only, up to Integer.MAX_VALUE.
     */
    public int getLastMile() {
        return last_miles;
    }

    public void setLastMile(int last_miles) {
        this.last_miles = last_miles;
    }

    public String getLastBaoyang() {
        return last_baoyang;
    }

    public void setLastBaoyang(String last_baoyang) {
        this.last_baoyang = last_baoyang;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
        // never needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all eighteen fields in declaration order. The Parcel constructor reads them back
        // in exactly this order and with matching int or string calls. Adding, removing or moving
        // a field here without the same change there shifts every later value into the wrong
        // field, or mixes an int read with string data.
        dest.writeInt(this.id);
        // A null string is written as a null marker and read back as null, so fields that were
        // never set stay null after the round trip.
        dest.writeString(this.pinpai);
        dest.writeString(this.icon);
        dest.writeInt(this.year);
        dest.writeString(this.style);
        dest.writeString(this.sub_style);
        dest.writeString(this.chepai);
        dest.writeString(this.owner_name);
        dest.writeString(this.idcode);
        dest.writeString(this.enginecode);
        dest.writeString(this.chejiahao);
        dest.writeString(this.register_time);
        dest.writeString(this.nianjian);
        dest.writeString(this.baoxiangongsi);
        dest.writeString(this.jiaoqiang_time);
        dest.writeString(this.baoxian_content);
        dest.writeInt(this.last_miles);
        dest.writeString(this.last_baoyang);
    }

    /**
     * Declared explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor. Code that builds a car and then calls the setters still needs this
     * one.
     */
    public CarInfo() {
    }

    /**
     * Must mirror writeToParcel step for step: an int read where a string was written, or the
     * reverse, corrupts this field and every field after it.
     */
    protected CarInfo(Parcel in) {
        this.id = in.readInt();
        this.pinpai = in.readString();
        this.icon = in.readString();
        this.year = in.readInt();
        this.style = in.readString();
        this.sub_style = in.readString();
        this.chepai = in.readString();
        this.owner_name = in.readString();
        this.idcode = in.readString();
        this.enginecode = in.readString();
        this.chejiahao = in.readString();
        this.register_time = in.readString();
        this.nianjian = in.readString();
        this.baoxiangongsi = in.readString();
        this.jiaoqiang_time = in.readString();
        this.baoxian_content = in.readString();
        this.last_miles = in.readInt();
        this.last_baoyang = in.readString();
    }

    /**
     * Android looks up this field by its exact name CREATOR, public and static, when it rebuilds a
     * CarInfo from a Parcel. Renaming it or dropping static breaks unparceling.
     */
    public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel source) {
            return new CarInfo(source);
        }

        @Override
        public CarInfo[] newArray(int size) {
            // Allocates an array of the requested size with every slot null. Its entries are left
            // for the caller to fill.
            return new CarInfo[size];
        }
    };
}
