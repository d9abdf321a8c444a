/*
 * Carries one daily special item: ids and a code, a type and a display section, two images,
 * current and former prices, the sold share, a state and two stock counts. All are plain fields
 * with getters and setters.
 */
package com.welratia.cardiy.model;

/**
 * sold is the share already sold, from 0 to 1. localType is the section the item is shown in.
 */
public class DailySpecial {

    private int id;
    /**
     * gId is reached through getgId and setgId with a lower-case g, and code that finds accessors
     * by name must match that spelling.
     */
    private int gId;
    private String code;
    /**
     * type and localType are both Strings. localType picks the section, as the class comment says,
     * and type is not interpreted in this class.
     */
    private String type;
    private String localType;
    private String title;
    private String logo;
    private String backLogo;
    /**
     * nowPrice and oldPrice are independent doubles. No rule here keeps nowPrice below oldPrice,
     * so any discount shown from them depends entirely on the data.
     */
    private double nowPrice;
    private double oldPrice;
    private double sold;
    private int state;
    /**
     * surplusAllNum and surplusOneNum are the same pair of int counts that Goods and ItemSimple
     * carry.
     */
    private int surplusAllNum;
    private int surplusOneNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalType() {
        return localType;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getSold() {
        return sold;
    }

    public void setSold(double sold) {
        this.sold = sold;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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
}
