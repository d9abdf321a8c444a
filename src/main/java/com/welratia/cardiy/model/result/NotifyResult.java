/*
 * BaseResult reply carrying one Notify object in results, filled by Gson from the key of that
 * name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Notify;

public class NotifyResult extends BaseResult {

    private Notify results;

    public Notify getResults() {
        return results;
    }

    public void setResults(Notify results) {
        this.results = results;
    }
}
