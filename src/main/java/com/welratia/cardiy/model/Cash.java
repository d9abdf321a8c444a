/*
 * Holds amounts for one cash record: money, bean, red paper and coupon values with their counts, a
 * cumulative discount and max_discount. It also holds nested StoreBean and StoreDiscount objects.
 * Every member is a plain field behind a getter and setter, so no totals, limits or consistency
 * checks are applied here.
 */
package com.welratia.cardiy.model;

public class Cash {
	private int bean;
	private double money;
	private int id;
	private double redPaper;
	private double coupon;
	/**
	 * A count stored as a double, whereas redPaperNum is an int; callers must convert it when they
	 * need a whole number.
	 */
	private double couponNum;
	private double cumulativeDiscount;
	private int redPaperNum;
	/**
	 * Stored independently; no setter limits cumulativeDiscount or any other amount against it.
	 */
	private double max_discount;

	/**
	 * Both nested objects are null until set, so callers must check them before reading through
	 * them.
	 */
	private StoreBean storeBean;
	private StoreDiscount storeDiscount;

	public double getMax_discount() {
		return max_discount;
	}

	public void setMax_discount(double max_discount) {
		this.max_discount = max_discount;
	}

	public StoreBean getStoreBean() {
		return storeBean;
	}

	public void setStoreBean(StoreBean storeBean) {
		this.storeBean = storeBean;
	}

	public StoreDiscount getStoreDiscount() {
		return storeDiscount;
	}

	public void setStoreDiscount(StoreDiscount storeDiscount) {
		this.storeDiscount = storeDiscount;
	}

	public double getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(double couponNum) {
		this.couponNum = couponNum;
	}

	public int getRedPaperNum() {
		return redPaperNum;
	}

	public void setRedPaperNum(int redPaperNum) {
		this.redPaperNum = redPaperNum;
	}

	public double getCumulativeDiscount() {
		return cumulativeDiscount;
	}

	public void setCumulativeDiscount(double cumulativeDiscount) {
		this.cumulativeDiscount = cumulativeDiscount;
	}

	public double getCoupon() {
		return coupon;
	}

	public void setCoupon(double coupon) {
		this.coupon = coupon;
	}

	public double getRedPaper() {
		return redPaper;
	}

	public void setRedPaper(double redPaper) {
		this.redPaper = redPaper;
	}

	public int getBean() {
		return bean;
	}

	public void setBean(int bean) {
		this.bean = bean;
	}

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

}
