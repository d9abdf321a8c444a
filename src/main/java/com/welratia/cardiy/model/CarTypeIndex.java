/*
 * A flat record of two ints, two prices, a state and three positional strings, each with a plain
 * getter and setter.
 */
package com.welratia.cardiy.model;

public class CarTypeIndex {

	private int id;
	/**
	 * storePrice and recPrice sit side by side as doubles; the class computes nothing from either
	 * one.
	 */
	private double storePrice;
	/**
	 * ctId is a separate int from id; this class performs no lookup with it.
	 */
	private int ctId;
	/**
	 * leftTop, leftDown and rightDown are independent strings that default to null until set.
	 */
	private String leftTop;
	private int state;
	private String leftDown;
	private double recPrice;
	private String rightDown;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getStorePrice() {
		return storePrice;
	}

	public void setStorePrice(double storePrice) {
		this.storePrice = storePrice;
	}

	public int getCtId() {
		return ctId;
	}
	public void setCtId(int ctId) {
		this.ctId = ctId;
	}
	public String getLeftTop() {
		return leftTop;
	}
	public void setLeftTop(String leftTop) {
		this.leftTop = leftTop;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getLeftDown() {
		return leftDown;
	}
	public void setLeftDown(String leftDown) {
		this.leftDown = leftDown;
	}
	public double getRecPrice() {
		return recPrice;
	}
	public void setRecPrice(double recPrice) {
		this.recPrice = recPrice;
	}
	public String getRightDown() {
		return rightDown;
	}
	public void setRightDown(String rightDown) {
		this.rightDown = rightDown;
	}

}
