/*
 * Holds a list of CarTypeIndex items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CarTypeIndex;
import java.util.List;

public class CarTypeIndexList extends BaseResult {

    /**
     * Null until set; the setter stores the caller's list reference, so later changes to it show
     * here.
     */
    private List<CarTypeIndex> results;

    public List<CarTypeIndex> getResults() {
        return results;
    }

    public void setResults(List<CarTypeIndex> results) {
        this.results = results;
    }
}
