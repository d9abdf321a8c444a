/*
 * Holds only a price, kept as text rather than the double used in RedPaper.
 */
package com.welratia.cardiy.model;

public class RedPaperInCoupon {

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
