/*
 * Holds a list of CarType items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CarType;
import java.util.List;

public class CarTypeList extends BaseResult {

    /**
     * Null until set; setResults keeps the given list itself, not a copy.
     */
    private List<CarType> results;

    public List<CarType> getResults() {
        return results;
    }

    public void setResults(List<CarType> results) {
        this.results = results;
    }
}
