/*
 * BaseResult reply carrying one Address object in results, filled by Gson from the key of that
 * name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.Address;
import com.welratia.cardiy.model.BaseResult;

public class AddressResult extends BaseResult {

    private Address results;

    public Address getResults() {
        return results;
    }

    public void setResults(Address results) {
        this.results = results;
    }
}
