/*
 * BaseResult reply carrying a list of Notify items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Notify;
import java.util.List;

public class NotifyList extends BaseResult {

    private List<Notify> results;

    public List<Notify> getResults() {
        return results;
    }

    public void setResults(List<Notify> results) {
        this.results = results;
    }
}
