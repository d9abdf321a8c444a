/*
 * Holds a list of Activity items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.Activity;
import com.welratia.cardiy.model.BaseResult;
import java.util.List;

public class ActivityList extends BaseResult {

    /**
     * Null until set; setResults keeps the given list itself, not a copy.
     */
    private List<Activity> results;

    public List<Activity> getResults() {
        return results;
    }

    public void setResults(List<Activity> results) {
        this.results = results;
    }
}
