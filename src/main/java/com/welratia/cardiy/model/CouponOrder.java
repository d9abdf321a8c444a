/*
 * Carries one coupon order: identifiers, type and state codes, three money figures, text fields
 * and the Employee attached to it. All of these are reached through getters and setters that do no
 * checks.
 */
package com.welratia.cardiy.model;

/**
 * content is a JSON array of the red papers (RedPaperInCoupon) that come with the coupon.
 */
public class CouponOrder {

    private int id;
    private String code;
    /**
     * type and state are plain ints and no value range is enforced here, so code comparing them
     * has to handle numbers it does not know.
     */
    private int type;
    private int state;
    /**
     * money, price and discount are independent doubles, and nothing in this class derives one
     * from the others.
     */
    private double money;
    private double price;
    private double discount;
    private String content;
    private String timeContent;
    private String createTime;
    /**
     * The accessors for cName and cPhone keep the lower-case c right after get and set, so code
     * that finds them by name must use getcName, setcName, getcPhone and setcPhone exactly.
     */
    private String cName;
    private String cPhone;
    /**
     * employee is a nested Employee, which is Parcelable, although CouponOrder itself is not.
     */
    private Employee employee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getTimeContent() {
        return timeContent;
    }

    public void setTimeContent(String timeContent) {
        this.timeContent = timeContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcPhone() {
        return cPhone;
    }

    public void setcPhone(String cPhone) {
        this.cPhone = cPhone;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }
}
