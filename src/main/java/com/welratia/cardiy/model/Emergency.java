/*
 * A plain record of a service radius, two prices, a type and two ids, each with a getter and
 * setter and no logic.
 */
package com.welratia.cardiy.model;

public class Emergency {
	private double serverRadius;
	private double price;
	private int id;
	/**
	 * Stored beside price; the class never derives one from the other, so whoever sets them must
	 * keep them consistent.
	 */
	private double calculationPrice;
	private int type;
	/**
	 * The accessors for this field are named getSId and setSId, with a capital S.
	 */
	private int sId;
	
	
	public double getServerRadius() {
		return serverRadius;
	}
	public void setServerRadius(double serverRadius) {
		this.serverRadius = serverRadius;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getCalculationPrice() {
		return calculationPrice;
	}
	public void setCalculationPrice(double calculationPrice) {
		this.calculationPrice = calculationPrice;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getSId() {
		return sId;
	}
	public void setSId(int sId) {
		this.sId = sId;
	}
	
	
	
}
