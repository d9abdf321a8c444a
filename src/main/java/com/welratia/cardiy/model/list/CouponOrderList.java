/*
 * Holds a list of CouponOrder items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CouponOrder;
import java.util.List;

public class CouponOrderList extends BaseResult {

    /**
     * Null until set; the setter stores the caller's list reference, so later changes to it show
     * here.
     */
    private List<CouponOrder> results;

    public List<CouponOrder> getResults() {
        return results;
    }

    public void setResults(List<CouponOrder> results) {
        this.results = results;
    }
}
