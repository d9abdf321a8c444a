/*
 * Holds one store's name, logo, address, content, phone, location and comment counts, plus an
 * isExist int. Every field is stored and returned as given with no checks.
 */
package com.welratia.cardiy.model;

/**
 * cNum is the number of comments, rNum the number of them that recommend the store.
 */
public class Store {

    private int id;
    private String name;
    private String logo;
    private String address;
    private String content;
    private String jiuyuanPhone;
    /**
     * Unset latitude and longitude read 0.0, a real coordinate, so a missing position cannot be
     * told from one at 0,0.
     */
    private double latitude;
    private double longitude;
    private int cNum;
    /**
     * Nothing here keeps rNum at or below cNum; both take whatever the setter gets.
     */
    private int rNum;
    /**
     * isExist is an int, not a boolean, so any value can be stored, not just 0 and 1.
     */
    private int isExist;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJiuyuanPhone() {
        return jiuyuanPhone;
    }

    public void setJiuyuanPhone(String jiuyuanPhone) {
        this.jiuyuanPhone = jiuyuanPhone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The lowercase c after get keeps the JavaBeans property name equal to the field cNum.
     */
    public int getcNum() {
        return cNum;
    }

    public void setcNum(int cNum) {
        this.cNum = cNum;
    }

    public int getrNum() {
        return rNum;
    }

    public void setrNum(int rNum) {
        this.rNum = rNum;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }
}
