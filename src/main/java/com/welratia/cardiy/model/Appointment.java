/*
 * Holds a single appointment time as a string, without parsing or checks.
 */
package com.welratia.cardiy.model;

public class Appointment {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
