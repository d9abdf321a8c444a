/*
 * BaseResult reply carrying one Activity object in results, which Gson fills from the key of that
 * name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.Activity;
import com.welratia.cardiy.model.BaseResult;

public class ActivityResult extends BaseResult {

    private Activity results;

    public Activity getResults() {
        return results;
    }

    public void setResults(Activity results) {
        this.results = results;
    }
}
