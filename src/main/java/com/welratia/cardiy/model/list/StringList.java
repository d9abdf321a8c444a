/*
 * BaseResult reply carrying plain strings in results, which Gson fills from the key of that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import java.util.List;

public class StringList extends BaseResult {

    private List<String> results;

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }
}
