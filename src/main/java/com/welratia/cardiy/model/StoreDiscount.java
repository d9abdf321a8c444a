/*
 * Holds three doubles, minPrice, discount and bili, with no rule tying them together.
 */
package com.welratia.cardiy.model;

public class StoreDiscount {

    /**
     * All three default to 0.0; nothing checks that they are positive or in any range.
     */
    private double minPrice;
    private double discount;
    private double bili;

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getBili() {
        return bili;
    }

    public void setBili(double bili) {
        this.bili = bili;
    }
}
