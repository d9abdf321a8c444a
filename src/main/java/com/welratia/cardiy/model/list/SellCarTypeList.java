/*
 * BaseResult reply carrying a list of SellCarType items in results, which Gson fills from the key
 * of the same name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.SellCarType;
import java.util.List;

public class SellCarTypeList extends BaseResult {

    private List<SellCarType> results;

    public List<SellCarType> getResults() {
        return results;
    }

    public void setResults(List<SellCarType> results) {
        this.results = results;
    }
}
