/*
 * Holds a RedPaper's id and price, plus a select flag that starts false.
 */
package com.welratia.cardiy.model;

public class RedPaper {

    private int id;
    private double price;
    /**
     * The flag is only stored here; nothing in this class clears other selections when one is set.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
