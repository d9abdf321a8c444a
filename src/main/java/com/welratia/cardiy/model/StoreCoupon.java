/*
 * Holds one store coupon with an id, an integer type, three money-like doubles and content text,
 * all stored as given.
 */
package com.welratia.cardiy.model;

public class StoreCoupon {

    private int id;
    /**
     * An unset type reads 0.
     */
    private int type;
    /**
     * money, price and discount are independent here and none is worked out from another, so the
     * code that fills them must keep them consistent.
     */
    private double money;
    private double price;
    private double discount;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
