/*
 * BaseResult reply carrying a list of StoreCoupon items in results, which Gson fills from the key
 * of the same name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.StoreCoupon;
import java.util.List;

public class StoreCouponList extends BaseResult {

    private List<StoreCoupon> results;

    public List<StoreCoupon> getResults() {
        return results;
    }

    public void setResults(List<StoreCoupon> results) {
        this.results = results;
    }
}
