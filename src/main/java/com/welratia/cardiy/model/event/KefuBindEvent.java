/*
 * Bundles a carQRCode string with an Employee; both are stored as given, null until set, with no
 * validation or link between them.
 */
package com.welratia.cardiy.model.event;

import com.welratia.cardiy.model.Employee;

public class KefuBindEvent {

    private String carQRCode;
    private Employee employee;

    public String getCarQRCode() {
        return carQRCode;
    }

    public void setCarQRCode(String carQRCode) {
        this.carQRCode = carQRCode;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }
}
