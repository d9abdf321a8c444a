/*
 * BaseResult reply carrying a list of Fault items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Fault;
import java.util.List;

public class FaultList extends BaseResult {

    private List<Fault> results;

    public List<Fault> getResults() {
        return results;
    }

    public void setResults(List<Fault> results) {
        this.results = results;
    }
}
