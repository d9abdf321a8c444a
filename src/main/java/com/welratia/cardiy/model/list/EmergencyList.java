/*
 * BaseResult reply carrying a list of Emergency items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Emergency;
import java.util.List;

public class EmergencyList extends BaseResult {

    private List<Emergency> results;

    public List<Emergency> getResults() {
        return results;
    }

    public void setResults(List<Emergency> results) {
        this.results = results;
    }
}
