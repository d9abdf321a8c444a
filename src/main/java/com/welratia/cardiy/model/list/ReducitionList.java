/*
 * BaseResult reply carrying a list of Reducition items in results, which Gson fills from the key
 * of the same name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Reducition;
import java.util.List;

public class ReducitionList extends BaseResult {

    private List<Reducition> results;

    public List<Reducition> getResults() {
        return results;
    }

    public void setResults(List<Reducition> results) {
        this.results = results;
    }
}
