/*
 * Describes one car model: brand and firm objects, engine and gearbox texts, level, year, prices,
 * state, a listing time and two pairs of distance and period figures. Most members are plain
 * getters and setters. Three derived getters build display text from the stored fields. getSection
 * reads the firm's name, getSection2 joins the engine name and description with a slash, and
 * getTimeToMarket reformats listTime through DateUtils behind a fixed label. None of these values
 * is cached, so each call reflects the current field values.
 */
package com.welratia.cardiy.model;

import com.welratia.cardiy.utils.DateUtils;

import java.text.ParseException;

public class CarType {
	private String code;
	/**
	 * Nested CarBrand object; it stays null until setCarBrand is called.
	 */
	private CarBrand carBrand;
	/**
	 * An int pair with guaranteePeriod. The baoxiu pair below holds doubles, and nothing in this
	 * class converts one pair into the other.
	 */
	private int guaranteeDistance;
	private int id;
	private String logo;
	private int guaranteePeriod;
	/**
	 * getSection dereferences this object, so it must be set before that getter is used.
	 */
	private CarFirm carFirm;
	private String carType;
	private String carTypeCode;
	private String carKind;
	private String carKindCode;
	private String engineName;
	private String engineModel;
	private String engineDesc;
	private String engineCode;
	private String gearboxName;
	private String gearboxModel;
	private String gearboxDesc;
	private String gearboxCode;
	private String level;
	private String levelCode;
	private String year;
	private String yearCode;
	/**
	 * Held as a double with no rounding, so values such as 0.1 sums may carry binary fractions
	 * when shown.
	 */
	private double recPrice;
	private int state;
	/**
	 * getTimeToMarket passes this string to DateUtils along with the pattern yyyy-MM-dd. If that
	 * call throws ParseException, the whole label becomes empty.
	 */
	private String listTime;
	public String getCode() {
		return code;
	}
	/**
	 * Both baoxiu fields are doubles declared after the getCode accessor; they are set
	 * independently of the int guarantee fields.
	 */
	private double baoxiuDistance;
	private double baoxiuPeriod;

	public double getBaoxiuDistance() {
		return baoxiuDistance;
	}

	public void setBaoxiuDistance(double baoxiuDistance) {
		this.baoxiuDistance = baoxiuDistance;
	}

	public double getBaoxiuPeriod() {
		return baoxiuPeriod;
	}

	public void setBaoxiuPeriod(double baoxiuPeriod) {
		this.baoxiuPeriod = baoxiuPeriod;
	}

	public void setCode(String code) {
		this.code = code;
	}
	public CarBrand getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(CarBrand carBrand) {
		this.carBrand = carBrand;
	}
	public int getGuaranteeDistance() {
		return guaranteeDistance;
	}
	public void setGuaranteeDistance(int guaranteeDistance) {
		this.guaranteeDistance = guaranteeDistance;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public CarFirm getCarFirm() {
		return carFirm;
	}
	public void setCarFirm(CarFirm carFirm) {
		this.carFirm = carFirm;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarTypeCode() {
		return carTypeCode;
	}
	public void setCarTypeCode(String carTypeCode) {
		this.carTypeCode = carTypeCode;
	}
	public String getCarKind() {
		return carKind;
	}
	public void setCarKind(String carKind) {
		this.carKind = carKind;
	}
	public String getCarKindCode() {
		return carKindCode;
	}
	public void setCarKindCode(String carKindCode) {
		this.carKindCode = carKindCode;
	}
	public String getEngineName() {
		return engineName;
	}
	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}
	public String getEngineModel() {
		return engineModel;
	}
	public void setEngineModel(String engineModel) {
		this.engineModel = engineModel;
	}
	public String getEngineDesc() {
		return engineDesc;
	}
	public void setEngineDesc(String engineDesc) {
		this.engineDesc = engineDesc;
	}
	public String getEngineCode() {
		return engineCode;
	}
	public void setEngineCode(String engineCode) {
		this.engineCode = engineCode;
	}
	public String getGearboxName() {
		return gearboxName;
	}
	public void setGearboxName(String gearboxName) {
		this.gearboxName = gearboxName;
	}
	public String getGearboxModel() {
		return gearboxModel;
	}
	public void setGearboxModel(String gearboxModel) {
		this.gearboxModel = gearboxModel;
	}
	public String getGearboxDesc() {
		return gearboxDesc;
	}
	public void setGearboxDesc(String gearboxDesc) {
		this.gearboxDesc = gearboxDesc;
	}
	public String getGearboxCode() {
		return gearboxCode;
	}
	public void setGearboxCode(String gearboxCode) {
		this.gearboxCode = gearboxCode;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevelCode() {
		return levelCode;
	}
	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getYearCode() {
		return yearCode;
	}
	public void setYearCode(String yearCode) {
		this.yearCode = yearCode;
	}
	public double getRecPrice() {
		return recPrice;
	}
	public void setRecPrice(double recPrice) {
		this.recPrice = recPrice;
	}
	public int getGuaranteePeriod() {
		return guaranteePeriod;
	}
	public void setGuaranteePeriod(int guaranteePeriod) {
		this.guaranteePeriod = guaranteePeriod;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getListTime() {
		return listTime;
	}
	public void setListTime(String listTime) {
		this.listTime = listTime;
	}
	/**
	 * Throws NullPointerException when carFirm is unset, because getCarFirm's result is used
	 * without a check.
	 */
	public String getSection(){
		return getCarFirm().getFirmName();
	}
	/**
	 * Java string concatenation turns a null part into the text null. For example, engineName 1.6L
	 * and engineDesc turbo give 1.6L/turbo, while a null description gives 1.6L/null.
	 */
	public String getSection2(){
		return getEngineName() + "/" + getEngineDesc();
	}

	/**
	 * Puts a fixed label in front of the date that DateUtils reformats from yyyy-MM-dd into the
	 * year-month pattern. On ParseException it prints the stack trace and returns an empty string,
	 * so callers get no text rather than an exception.
	 */
	public String getTimeToMarket(){
		try {
			return "上市时间："+ DateUtils.formatString(getListTime(),"yyyy-MM-dd","yyyy'年'MM'月'");
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
}
