/*
 * A plain mutable record of one user's car: ids, several code strings, a CarType, a name and logo,
 * and time values, each reached only through its own getter and setter with no checks or
 * conversion. A fresh instance holds null in every object field and 0 in every int until set.
 */
package com.welratia.cardiy.model;

public class UserCar {

    private String logo;
    private int id;
    private String carCode;
    private String carQRCode;
    /**
     * This value, checkRecTime and insRecTime are kept as raw strings; no format is parsed or
     * enforced, so any comparison or date logic belongs to the caller.
     */
    private String registTime;
    /**
     * Stored by reference, so later changes to the CarType passed to setCarType show through this
     * car.
     */
    private CarType carType;
    private String name;
    private String ppCode;
    private String fdCode;
    private String idCode;
    private String checkRecTime;
    private String insRecTime;
    private int userid;
    /**
     * isDefault and isCompany are ints, not booleans; any int is accepted, so the meaning of each
     * value is set by whoever fills them.
     */
    private int isDefault;
    private int isCompany;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public CarType getCarType() {
        return carType;
    }

    public void setCarType(CarType carType) {
        this.carType = carType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPpCode() {
        return ppCode;
    }

    public void setPpCode(String ppCode) {
        this.ppCode = ppCode;
    }

    public String getFdCode() {
        return fdCode;
    }

    public void setFdCode(String fdCode) {
        this.fdCode = fdCode;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getCheckRecTime() {
        return checkRecTime;
    }

    public void setCheckRecTime(String checkRecTime) {
        this.checkRecTime = checkRecTime;
    }

    public String getInsRecTime() {
        return insRecTime;
    }

    public void setInsRecTime(String insRecTime) {
        this.insRecTime = insRecTime;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(int isCompany) {
        this.isCompany = isCompany;
    }
}
