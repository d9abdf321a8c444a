/*
 * BaseResult reply carrying a list of Insurance items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Insurance;
import java.util.List;

public class InsuranceList extends BaseResult {

    private List<Insurance> results;

    public List<Insurance> getResults() {
        return results;
    }

    public void setResults(List<Insurance> results) {
        this.results = results;
    }
}
