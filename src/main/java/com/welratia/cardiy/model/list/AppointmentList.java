/*
 * Holds a list of Appointment items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.Appointment;
import com.welratia.cardiy.model.BaseResult;
import java.util.List;

public class AppointmentList extends BaseResult {

    /**
     * Null until set; the setter stores the caller's list reference, so later changes to it show
     * here.
     */
    private List<Appointment> results;

    public List<Appointment> getResults() {
        return results;
    }

    public void setResults(List<Appointment> results) {
        this.results = results;
    }
}
