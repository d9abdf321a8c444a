/*
 * Holds a single discount value as a double, 0.0 until set.
 */
package com.welratia.cardiy.model;

public class StoreBean {

    private double discount;

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
