/*
 * BaseResult reply carrying a list of Store items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Store;
import java.util.List;

public class StoreList extends BaseResult {

    private List<Store> results;

    public List<Store> getResults() {
        return results;
    }

    public void setResults(List<Store> results) {
        this.results = results;
    }
}
