/*
 * BaseResult reply carrying a list of Goods items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Goods;
import java.util.List;

public class GoodsList extends BaseResult {

    private List<Goods> results;

    public List<Goods> getResults() {
        return results;
    }

    public void setResults(List<Goods> results) {
        this.results = results;
    }
}
