/*
 * BaseResult reply carrying one CouponOrder object in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CouponOrder;

public class CouponOrderResult extends BaseResult {

    private CouponOrder results;

    public CouponOrder getResults() {
        return results;
    }

    public void setResults(CouponOrder results) {
        this.results = results;
    }
}
