/*
 * BaseResult reply carrying one Order object in results, filled by Gson from the key of that name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Order;

public class OrderResult extends BaseResult {

    private Order results;

    public Order getResults() {
        return results;
    }

    public void setResults(Order results) {
        this.results = results;
    }
}
