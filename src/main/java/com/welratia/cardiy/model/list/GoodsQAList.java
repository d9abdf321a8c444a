/*
 * BaseResult reply carrying a list of GoodsQA items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.GoodsQA;
import java.util.List;

public class GoodsQAList extends BaseResult {

    private List<GoodsQA> results;

    public List<GoodsQA> getResults() {
        return results;
    }

    public void setResults(List<GoodsQA> results) {
        this.results = results;
    }
}
