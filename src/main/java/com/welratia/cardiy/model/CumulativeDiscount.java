/*
 * Plain data holder for an integer id, a double discount, text content and a creation time, each
 * read and written through its own getter and setter with no checks.
 */
package com.welratia.cardiy.model;

public class CumulativeDiscount {

    private int id;
    private double discount;
    private String content;
    /**
     * Kept as the string it was given; nothing here parses it or checks its format.
     */
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
