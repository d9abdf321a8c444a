/*
 * Holds a list of Address items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.Address;
import com.welratia.cardiy.model.BaseResult;
import java.util.List;

public class AddressList extends BaseResult {

    /**
     * Null until set; setResults keeps the given list itself, not a copy.
     */
    private List<Address> results;

    public List<Address> getResults() {
        return results;
    }

    public void setResults(List<Address> results) {
        this.results = results;
    }
}
