/*
 * Pairs an Appointment with a dayNum string in one object; both are plain references, null until
 * their setters run, and nothing ties the two together.
 */
package com.welratia.cardiy.model.event;

import com.welratia.cardiy.model.Appointment;

public class AppointmentEvent {

    private Appointment appointment;
    private String dayNum;

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }
}
