/*
 * BaseResult reply whose results field holds a list of CumulativeDiscount items; when parsed with
 * Gson, the results key fills it.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CumulativeDiscount;
import java.util.List;

public class CumulativeDiscountList extends BaseResult {

    private List<CumulativeDiscount> results;

    public List<CumulativeDiscount> getResults() {
        return results;
    }

    public void setResults(List<CumulativeDiscount> results) {
        this.results = results;
    }
}
