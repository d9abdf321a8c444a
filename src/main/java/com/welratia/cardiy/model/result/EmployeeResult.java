/*
 * BaseResult reply carrying one Employee object in results, which Gson fills from the key of that
 * name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Employee;

public class EmployeeResult extends BaseResult {

    private Employee results;

    public Employee getResults() {
        return results;
    }

    public void setResults(Employee results) {
        this.results = results;
    }
}
