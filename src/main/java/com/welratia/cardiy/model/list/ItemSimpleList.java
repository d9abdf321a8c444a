/*
 * BaseResult reply carrying a list of ItemSimple items in results, which Gson fills from the key
 * of the same name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.ItemSimple;
import java.util.List;

public class ItemSimpleList extends BaseResult {

    private List<ItemSimple> results;

    public List<ItemSimple> getResults() {
        return results;
    }

    public void setResults(List<ItemSimple> results) {
        this.results = results;
    }
}
