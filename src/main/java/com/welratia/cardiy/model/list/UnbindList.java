/*
 * BaseResult reply carrying a list of UnbindReason items in results, which Gson fills from the key
 * of the same name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.UnbindReason;
import java.util.List;

public class UnbindList extends BaseResult {

    private List<UnbindReason> results;

    public List<UnbindReason> getResults() {
        return results;
    }

    public void setResults(List<UnbindReason> results) {
        this.results = results;
    }
}
