/*
 * Carries a lighter item record as plain fields: prices, a diff code, stock and purchase counts,
 * work hours and a select flag. Unlike Goods it is not Parcelable, and it has oldPrice where Goods
 * has nowPrice.
 */
package com.welratia.cardiy.model;

/**
 * diff: 0 special price, 1 seckill, 2 normal price.
 */
public class ItemSimple {

    private int id;
    private String name;
    private String content;
    private String type;
    /**
     * label is a separate String beside name and content, and no field here is built from another.
     */
    private String label;
    private String logo;
    /**
     * price, oldPrice and discountPrice are independent doubles, and no rule here orders them or
     * computes one from the others.
     */
    private double price;
    private double oldPrice;
    private double discountPrice;
    private int diff;
    private int surplusAllNum;
    private int surplusOneNum;
    /**
     * buyNum and buydiscountNum are stored ints that are not checked against surplusAllNum or
     * surplusOneNum.
     */
    private int buyNum;
    private int buydiscountNum;
    /**
     * The three work-hour doubles are stored as given, and totalWorkHours is not derived from
     * singleWorkHours.
     */
    private double totalWorkHours;
    private double singleWorkHours;
    private double workHoursDiscount;
    /**
     * select is a boolean that starts false and is changed by setSelect.
     */
    private boolean select;

    /**
     * No-arg constructor that leaves every field at its default: 0 for numbers, null for strings
     * and false for select.
     */
    public ItemSimple() {
    }

    /**
     * Sets content and price but not name. For example, new ItemSimple("wash", 30.0) gives
     * getName() null and getPrice() 30.0.
     */
    public ItemSimple(String content, double price) {
        this.content = content;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
