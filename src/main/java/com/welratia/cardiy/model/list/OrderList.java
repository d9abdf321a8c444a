/*
 * BaseResult reply carrying a list of Order items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Order;
import java.util.List;

public class OrderList extends BaseResult {

    private List<Order> results;

    public List<Order> getResults() {
        return results;
    }

    public void setResults(List<Order> results) {
        this.results = results;
    }
}
