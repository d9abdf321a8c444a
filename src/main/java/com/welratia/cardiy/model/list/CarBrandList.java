/*
 * Holds a list of CarBrand items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CarBrand;
import java.util.List;

public class CarBrandList extends BaseResult {

    /**
     * Null until set; setResults keeps the given list itself, not a copy.
     */
    private List<CarBrand> results;

    public List<CarBrand> getResults() {
        return results;
    }

    public void setResults(List<CarBrand> results) {
        this.results = results;
    }
}
