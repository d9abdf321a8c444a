/*
 * Carries one cash record as plain fields: an id, a money amount, a content text and a createtime
 * string, read and written only through getters and setters.
 */
package com.welratia.cardiy.model;

public class CashRecord {

    private int id;
    /**
     * money is a double, whereas the matching amount in BeanRecord is an int.
     */
    private double money;
    private String content;
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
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
