/*
 * BaseResult reply carrying one OrderComment object in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.OrderComment;

public class OrderCommentResult extends BaseResult {

    private OrderComment results;

    public OrderComment getResults() {
        return results;
    }

    public void setResults(OrderComment results) {
        this.results = results;
    }
}
