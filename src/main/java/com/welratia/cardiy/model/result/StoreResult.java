/*
 * BaseResult reply carrying one Store object in results, filled by Gson from the key of that name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Store;

public class StoreResult extends BaseResult {

    private Store results;

    public Store getResults() {
        return results;
    }

    public void setResults(Store results) {
        this.results = results;
    }
}
