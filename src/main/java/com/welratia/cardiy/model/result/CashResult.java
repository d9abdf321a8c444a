/*
 * BaseResult reply carrying one Cash object in results, filled by Gson from the key of that name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Cash;

public class CashResult extends BaseResult {

    private Cash results;

    public Cash getResults() {
        return results;
    }

    public void setResults(Cash results) {
        this.results = results;
    }
}
