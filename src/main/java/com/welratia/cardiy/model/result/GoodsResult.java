/*
 * BaseResult reply carrying one Goods object in results, filled by Gson from the key of that name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Goods;

public class GoodsResult extends BaseResult {

    private Goods results;

    public Goods getResults() {
        return results;
    }

    public void setResults(Goods results) {
        this.results = results;
    }
}
