/*
 * BaseResult reply carrying a list of EmployeeKefu items in results, which Gson fills from the key
 * of the same name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.EmployeeKefu;
import java.util.List;

public class EmployeeKefuList extends BaseResult {

    private List<EmployeeKefu> results;

    public List<EmployeeKefu> getResults() {
        return results;
    }

    public void setResults(List<EmployeeKefu> results) {
        this.results = results;
    }
}
