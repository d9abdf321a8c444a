/*
 * Groups a role id and a role name with one nested Employee. That Employee has its own rId field,
 * and nothing here keeps the two values equal.
 */
package com.welratia.cardiy.model;

public class EmployeeKefu {

    private int rId;
    private String roleName;
    private Employee employee;

    public int getrId() {
        return rId;
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }
}
