/*
 * BaseResult reply carrying a list of Employee items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Employee;
import java.util.List;

public class EmployeeList extends BaseResult {

    private List<Employee> results;

    public List<Employee> getResults() {
        return results;
    }

    public void setResults(List<Employee> results) {
        this.results = results;
    }
}
