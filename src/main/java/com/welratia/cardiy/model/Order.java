/*
 * Carries one order as a flat set of values: ids and codes, customer contact, the car and its
 * type, staff, insurance and RedPaper references, location, and several price and time values.
 * Setters store each value as given with no checks, and getters return it unchanged. No field is
 * derived from another, so any consistency between the price fields or the time fields has to be
 * kept by the code that fills the object.
 */
package com.welratia.cardiy.model;

/**
 * content is a JSON object with the order's goods or faults, address a JSON Address or a
 * plain text address.
 */
public class Order {

    private int id;
    private String code;
    /**
     * oType and state are bare ints; an order that was never filled reads 0 for both.
     */
    private int oType;
    private int state;
    private String name;
    private String phone;
    private String carCode;
    private String carQRCode;
    /**
     * These four references stay null until set, so callers must check them before reading through
     * them.
     */
    private CarType carType;
    private Employee employee;
    private Insurance insurance;
    private RedPaper redPaper;
    private String content;
    private String detail;
    private String address;
    /**
     * Latitude and longitude default to 0.0, which is itself a valid coordinate, so an unset
     * position cannot be told from a real one at 0,0.
     */
    private double latitude;
    private double longitude;
    private int sendType;
    /**
     * All money values are doubles, so sums or differences of them can carry binary rounding
     * error; round before showing or comparing them.
     */
    private double price;
    private double noDiscountPrice;
    private double finalPrice;
    private double cash;
    private double cPrice;
    /**
     * bean is an int while the money fields are doubles, so it holds whole numbers only.
     */
    private int bean;
    private double fanxian;
    private double giveDiscount;
    /**
     * Distances are ints; a fractional value must be rounded or cut before it is stored.
     */
    private int distance;
    private int lastDistance;
    /**
     * All time values are kept as plain strings and are not parsed here. Their format is whatever
     * the setter was given, and comparing them is a text comparison.
     */
    private String lastTime;
    private String insuranceTime;
    private String insuranceNewTime;
    private String aTime;
    private String createtime;
    private String startTime;
    private String endTime;
    private String payTime;
    private String confirmPayTime;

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

    /**
     * Spelled getoType rather than getOType because under JavaBeans naming getOType would give the
     * property name OType, while getoType keeps it equal to the field oType; the same holds for
     * getcPrice and getaTime.
     */
    public int getoType() {
        return oType;
    }

    public void setoType(int oType) {
        this.oType = oType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarQRCode() {
        return carQRCode;
    }

    public void setCarQRCode(String carQRCode) {
        this.carQRCode = carQRCode;
    }

    public CarType getCarType() {
        return carType;
    }

    public void setCarType(CarType carType) {
        this.carType = carType;
    }

    /**
     * Returns the stored Employee itself, not a copy, so changes made through it show in this
     * order as well.
     */
    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    /**
     * Stores the given reference as is; passing null clears the insurance.
     */
    public void setInsurance(Insurance insurance) {
        this.insurance = insurance;
    }

    public RedPaper getRedPaper() {
        return redPaper;
    }

    public void setRedPaper(RedPaper redPaper) {
        this.redPaper = redPaper;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getNoDiscountPrice() {
        return noDiscountPrice;
    }

    public void setNoDiscountPrice(double noDiscountPrice) {
        this.noDiscountPrice = noDiscountPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    /**
     * cPrice sits apart from price, noDiscountPrice and finalPrice; nothing here links it to them.
     */
    public double getcPrice() {
        return cPrice;
    }

    public void setcPrice(double cPrice) {
        this.cPrice = cPrice;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public double getFanxian() {
        return fanxian;
    }

    public void setFanxian(double fanxian) {
        this.fanxian = fanxian;
    }

    public double getGiveDiscount() {
        return giveDiscount;
    }

    public void setGiveDiscount(double giveDiscount) {
        this.giveDiscount = giveDiscount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getLastDistance() {
        return lastDistance;
    }

    public void setLastDistance(int lastDistance) {
        this.lastDistance = lastDistance;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getInsuranceTime() {
        return insuranceTime;
    }

    public void setInsuranceTime(String insuranceTime) {
        this.insuranceTime = insuranceTime;
    }

    public String getInsuranceNewTime() {
        return insuranceNewTime;
    }

    public void setInsuranceNewTime(String insuranceNewTime) {
        this.insuranceNewTime = insuranceNewTime;
    }

    public String getaTime() {
        return aTime;
    }

    public void setaTime(String aTime) {
        this.aTime = aTime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getConfirmPayTime() {
        return confirmPayTime;
    }

    public void setConfirmPayTime(String confirmPayTime) {
        this.confirmPayTime = confirmPayTime;
    }
}
