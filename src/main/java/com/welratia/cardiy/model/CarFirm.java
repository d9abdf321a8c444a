/*
 * Pairs a numeric id with a firmName string, with no behaviour beyond reading and writing these
 * two fields.
 */
package com.welratia.cardiy.model;

public class CarFirm {

    private int id;
    private String firmName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }
}
